package com.obvovik.lanling;

import app.cache.ConversationManager;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The message tab: a long press on a chat's row offers to delete the conversation, which leaves the list; the others stay,
 * and the deleted chat comes back with its next message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ConversationDeleteTest {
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
    public void aConversationDeletedByLongPressLeavesTheList() {
        Store.User lin = backend.addUser("13900000442", "Lin");
        Store.User yun = backend.addUser("13900000443", "Yun");
        MainActivity main = StartTest.mainAs(backend, "13900000441", "Mei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        ChatTest.messageFrom(yun, "hello Mei");
        ChatTest.conversationRow(main, "Yun");
        ChatTest.messageFrom(lin, "hi Mei");
        ChatTest.conversationRow(main, "Lin").performLongClick();
        StartTest.aMomentLater();
        SocialCase.tapListItem(main.getString(com.bellenor.coudui.R.string.main_conversation_action_delete_conversation));
        ChatTest.waitLong(() -> ChatTest.unreadShownFor("Lin") == null);
        assertTrue(ConversationManager.instance.getDisplayConversationList().stream().noneMatch(c -> lin.id.equals(c.toUid)));
        assertNotNull(ChatTest.unreadShownFor("Yun"));
        ChatTest.messageFrom(lin, "still there?");
        ChatTest.conversationRow(main, "Lin");
    }
}
