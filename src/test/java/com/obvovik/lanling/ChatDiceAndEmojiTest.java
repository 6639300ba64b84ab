package com.obvovik.lanling;

import android.widget.EditText;
import android.widget.GridView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.chat.activity.ChatActivity;

import in.srain.cube.request.JsonData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat's input bar: an emoji from the emoji panel sent in a text, and a dice roll from the more panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatDiceAndEmojiTest {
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
    public void anEmojiPickedFromItsPanelIsSentInTheTextAndADiceRollIsSentWithItsPoint() {
        Store.User lin = backend.addUser("13900000422", "Lin");
        ChatActivity chat = ChatTest.chatFromTheList(StartTest.mainAs(backend, "13900000421", "Mei"), lin);

        StartTest.click(R.id.emoji);
        StartTest.waitFor(() -> chat.findViewById(R.id.chat_emoji_grid) != null
                && ((GridView) chat.findViewById(R.id.chat_emoji_grid)).getChildCount() > 0);
        GridView grid = chat.findViewById(R.id.chat_emoji_grid);
        String emoji = ((android.widget.TextView) grid.getChildAt(0).findViewById(R.id.chat_emoji)).getText().toString();
        ScreenText.tapView(grid.getChildAt(0).findViewById(R.id.chat_emoji));
        StartTest.aMomentLater();
        assertEquals(emoji, ((EditText) chat.findViewById(R.id.edit_text)).getText().toString());
        ScreenText.tapView(chat.findViewById(R.id.send));
        ChatTest.waitLong(() -> ChatTest.shows(chat.findViewById(R.id.message_recyclerview), emoji));
        StartTest.waitFor(() -> emoji.equals(ChatTest.lastSentTo(lin).optString("text"))); // shown before it is sent

        StartTest.aMomentLater();
        StartTest.click(R.id.more);
        StartTest.click(R.id.dice);
        StartTest.waitFor(() -> ChatTest.lastSentTo(lin).optInt("type") == 1006);
        String point = ChatTest.lastSentTo(lin).optString("text");
        assertTrue(point, point.matches("[1-6]"));
        ChatTest.waitLong(() -> chat.findViewById(R.id.dice_lottie_view) != null && chat.findViewById(R.id.dice_lottie_view).isShown());
    }
}
