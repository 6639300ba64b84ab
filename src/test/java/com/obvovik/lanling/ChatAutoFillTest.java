package com.obvovik.lanling;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.chat.activity.ChatActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 1-to-1 chat's one-tap suggested texts (AUTO_FILL) above the input bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatAutoFillTest {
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
    public void theChatSuggestsTheUsersIntroductionAndATapSendsItAndHidesTheSuggestions() {
        Store.User lin = backend.addUser("13900000442", "Lin");
        ChatActivity chat = ChatTest.chatFromTheList(StartTest.mainAs(backend, "13900000441", "Mei"), lin);

        RecyclerView suggestions = chat.findViewById(R.id.chat_auto_fill_recycler_view);
        ChatTest.waitLong(() -> suggestions.isShown() && suggestions.getChildCount() > 0);
        TextView first = suggestions.getChildAt(0).findViewById(R.id.chat_auto_fill_text);
        String text = first.getText().toString();
        assertTrue(text, text.startsWith("你好，我是Mei，"));

        ScreenText.tapView(first);
        StartTest.waitFor(() -> text.equals(ChatTest.lastSentTo(lin).optString("text")));
        assertFalse(suggestions.isShown());
        ChatTest.waitLong(() -> ChatTest.shows(chat.findViewById(R.id.message_recyclerview), text));
    }
}
