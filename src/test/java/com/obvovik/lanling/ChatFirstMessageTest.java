package com.obvovik.lanling;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.im.client.proxy.nim.CustomAttachment;
import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first message to a user never chatted with, from their page's chat button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatFirstMessageTest {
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
    public void theFirstMessageToAUserOpensTheirChatAndShowsThere() {
        Store.User mei = backend.addUser("13900000411", "Mei");
        backend.store().addMoment(mei.id, "Tea by the lake");
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900000412", "Lan");
        MomentsTest.waitToSee("Tea by the lake");
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Tea by the lake").findViewById(R.id.avatar));
        UserActivity page = org.robolectric.Robolectric.buildActivity(UserActivity.class,
                MomentsTest.nextStartedOf(UserActivity.class, main)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> "Mei".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));

        ChatActivity chat = MomentsTest.tapToOpen(page, R.id.conversation, ChatActivity.class);
        StartTest.aMomentLater();
        assertFalse(chat.isFinishing());
        ChatTest.waitLong(() -> "Mei".contentEquals(((TextView) chat.findViewById(R.id.toolbar_title)).getText()));
        ((EditText) chat.findViewById(R.id.edit_text)).setText("hello Mei");
        ScreenText.tapView(chat.findViewById(R.id.send));
        ChatTest.waitLong(() -> ChatTest.shows(chat.findViewById(R.id.message_recyclerview), "hello Mei"));
        StartTest.waitFor(() -> !LocalNim.messagesOf(mei.id, SessionTypeEnum.P2P).isEmpty()); // shown before it is sent
        assertEquals("hello Mei", ((CustomAttachment) LocalNim.messagesOf(mei.id, SessionTypeEnum.P2P).get(0).getAttachment())
                .toJsonData().optString("text"));
        ChatTest.messageFrom(mei, "hi Lan"); // her answer shows in the chat the first message made, with it
        ChatTest.waitLong(() -> ChatTest.shows(chat.findViewById(R.id.message_recyclerview), "hi Lan"));
        assertTrue(ChatTest.shows(chat.findViewById(R.id.message_recyclerview), "hello Mei"));
    }
}
