package com.obvovik.lanling;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.obvovik.lanling.feature.chat.activity.ChatActivity;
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

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The chat room: a tap on another member's avatar opens their card, whose chat action opens a chat with them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatroomMemberCardTest {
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
    public void aMembersCardOpensFromTheirAvatarAndItsChatActionOpensTheirChat() {
        Map<String, Object> room = backend.store().addChatroom("Tea house");
        Store.User mei = backend.addUser("13913000492", "Mei");
        MainActivity main = StartTest.mainAs(backend, "13913000491", "Lan");
        while (StartTest.nextStarted(main) != null) {
            // screens started before the chat room
        }
        // as the conversation list's chat room row opens it (the list has no such row today)
        Router.getInstance().openChatRoom(main, (String) room.get("chatroomId"), "conversation_list");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, StartTest.nextStarted(main)).setup().get();
        StartTest.waitFor(() -> "Tea house".contentEquals(screen.getTitle()));
        LocalNim.deliverIncoming(LocalNim.chatRoomCustomMessage((String) room.get("imRoomId"), mei.id,
                "{\"type\":1000,\"text\":\"welcome Lan\",\"attrs\":{}}"));
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "welcome Lan") != null);

        StartTest.aMomentLater();
        View row = MomentsTest.rowShowing("welcome Lan");
        ScreenText.tapView(row.findViewById(R.id.chat_message_avatar));
        StartTest.waitFor(() -> backend.calls().contains("/api/user/panel"));
        String chat = screen.getString(com.bellenor.coudui.R.string.family_room_user_bottom_dialog_action_chat);
        StartTest.waitFor(() -> ScreenText.describe().contains(chat));
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing(chat));
        Intent next = MomentsTest.nextStartedOf(ChatActivity.class, screen);
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        StartTest.waitFor(() -> "Mei".contentEquals(((TextView) chatScreen.findViewById(R.id.toolbar_title)).getText()));
        assertEquals(mei.id, next.getStringExtra("uid"));
    }
}
