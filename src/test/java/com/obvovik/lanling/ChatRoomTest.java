package com.obvovik.lanling;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.router.Router;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The public chat room: entering it, a text sent there, and another member's text arriving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatRoomTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new LocalBackend().start(0).pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void grantPhoneState() {
        StartTest.grantPhoneStateOnDevice();
    }

    @Test
    public void aTextSentInTheChatRoomShowsAndSoDoesAnotherMembers() {
        Map<String, Object> room = backend.store().addChatroom("Tea house");
        Store.User mei = backend.addUser("13913000022", "Mei");
        MainActivity main = StartTest.mainAs(backend, "13913000021", "Lan");
        Store.User me = backend.store().userByPhone("13913000021");
        while (StartTest.nextStarted(main) != null) {
            // screens started before the chat room
        }
        String imRoom = (String) room.get("imRoomId");

        // as the conversation list's chat room row opens it
        Router.getInstance().openChatRoom(main, (String) room.get("chatroomId"), "conversation_list");
        Intent next = StartTest.nextStarted(main);
        assertEquals(ChatRoomActivity.class.getName(), next.getComponent().getClassName());
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, next).setup().get();
        StartTest.waitFor(() -> "Tea house".contentEquals(screen.getTitle()));

        ((EditText) screen.findViewById(R.id.edit_text)).setText("good evening");
        StartTest.aMomentLater();
        StartTest.click(R.id.send);
        StartTest.waitFor(() -> !LocalNim.messagesOf(imRoom, SessionTypeEnum.ChatRoom).isEmpty());
        IMMessage sent = LocalNim.messagesOf(imRoom, SessionTypeEnum.ChatRoom).get(0);
        assertEquals(me.id, sent.getFromAccount());
        assertTrue(sent.getAttachment().toJson(false).contains("good evening"));
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "good evening") != null);
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_text)).getText().toString());

        // another member's text, as the IM server hands it to this client
        LocalNim.deliverIncoming(LocalNim.chatRoomCustomMessage(imRoom, mei.id,
                "{\"type\":1000,\"text\":\"welcome Lan\",\"attrs\":{}}"));
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "welcome Lan") != null);

        // the "more" panel (骰子) shows only once "more" is tapped, and goes when it is tapped again
        View more = screen.findViewById(R.id.chat_more_dialog_layout);
        assertFalse(more.isShown());
        StartTest.aMomentLater();
        StartTest.click(R.id.toast_button);
        assertTrue(more.isShown() && ScreenText.tappable(screen.findViewById(R.id.toast)));
        StartTest.aMomentLater();
        StartTest.click(R.id.toast_button);
        assertFalse(more.isShown());
    }

    @Test
    public void aFailedEnterClosesTheRoomWithoutItsLoadingLeftShown() {
        Map<String, Object> room = backend.store().addChatroom("Tea house");
        MainActivity main = StartTest.mainAs(backend, "13913000023", "Lan");
        while (StartTest.nextStarted(main) != null) {
            // screens started before the chat room
        }
        LocalNim.get().setStatus(StatusCode.NET_BROKEN); // the IM connection is down, so entering its room fails

        Router.getInstance().openChatRoom(main, (String) room.get("chatroomId"), "conversation_list");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, StartTest.nextStarted(main)).setup().get();
        StartTest.waitFor(screen::isFinishing);
        LocalNim.get().setStatus(StatusCode.LOGINED); // connected again, for the other cases here
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
