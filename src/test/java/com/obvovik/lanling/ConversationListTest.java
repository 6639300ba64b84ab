package com.obvovik.lanling;

import android.widget.TextView;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.chat.activity.ChatActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The message tab's conversation list: messages arriving through the IM replacement, unread counts, opening a chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen: the main screen's default 320x470 leaves its pages too little height for a row
public class ConversationListTest {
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
    public void messagesFromAnotherUserShowWithTheirUnreadCountUntilTheConversationIsOpenedWhereNewOnesShowAtOnce() {
        Store.User other = backend.addUser("13900000352", "Lin");
        MainActivity main = StartTest.mainAs(backend, "13900000351", "Mei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        ChatTest.messageFrom(other, "hi Mei");
        ChatTest.conversationRow(main, "Lin");
        ChatTest.waitLong(() -> "1".equals(ChatTest.unreadShownFor("Lin")));
        TextView unread = ChatTest.conversationRow(main, "Lin").findViewById(R.id.unread_count);
        assertTrue(unread.getHeight() >= unread.getLayout().getHeight()); // the badge has the room its number needs
        assertTrue(unread.getBackground() != null); // and its dot (all a muted chat's badge shows)
        assertTrue(((android.widget.ImageView) main.findViewById(R.id.chat_notification_remove)).getDrawable() != null); // the prompt's remove button shows a picture
        ChatTest.messageFrom(other, "are you there?");
        ChatTest.waitLong(() -> "2".equals(ChatTest.unreadShownFor("Lin")));

        StartTest.aMomentLater();
        ScreenText.tapView(ChatTest.conversationRow(main, "Lin"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatTest.started(main, ChatActivity.class)).setup().get();
        StartTest.aMomentLater();
        StartTest.waitFor(() -> "Lin".contentEquals(((TextView) chat.findViewById(R.id.toolbar_title)).getText()));
        ChatTest.waitLong(() -> ChatTest.shows(chat.findViewById(R.id.message_recyclerview), "are you there?"));
        assertTrue(ChatTest.shows(chat.findViewById(R.id.message_recyclerview), "hi Mei"));
        ChatTest.messageFrom(other, "good night"); // arrives while the chat is open: shown there, not unread
        ChatTest.waitLong(() -> ChatTest.shows(chat.findViewById(R.id.message_recyclerview), "good night"));
        chat.onBackPressed();
        assertTrue(chat.isFinishing());

        ChatTest.conversationRow(main, "Lin");
        ChatTest.waitLong(() -> "".equals(ChatTest.unreadShownFor("Lin")));
    }
}
