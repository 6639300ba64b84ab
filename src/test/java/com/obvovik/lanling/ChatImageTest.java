package com.obvovik.lanling;

import android.view.View;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An image picked from the chat's camera button is sent and shows; a long press on it deletes it from the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatImageTest {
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
    public void aPickedImageIsSentAndShowsAndALongPressDeletesIt() throws Exception {
        Store.User lin = backend.addUser("13900000452", "Lin");
        ChatActivity chat = ChatTest.chatFromTheList(StartTest.mainAs(backend, "13900000451", "Mei"), lin);

        StartTest.aMomentLater();
        StartTest.click(R.id.camera);
        SocialCase.pickScreenshot(chat);
        StartTest.waitFor(() -> ChatTest.lastSentTo(lin).optInt("type") == 1001);
        assertTrue(ChatTest.lastSentTo(lin).optString("filePath").endsWith("shot.png"));
        View[] image = new View[1];
        ChatTest.waitLong(() -> (image[0] = chat.findViewById(R.id.chat_message_image)) != null && image[0].isShown());
        // the picture's row shows her avatar beside it, the size of Lin's
        View mine = ((View) image[0].getParent()).findViewById(R.id.chat_message_avatar);
        View lins = chat.findViewById(R.id.chat_message_avatar); // on Lin's row above
        assertEquals(lins.getWidth() + "x" + lins.getHeight(), mine.getWidth() + "x" + mine.getHeight());

        StartTest.aMomentLater();
        image[0].performLongClick();
        StartTest.aMomentLater();
        SocialCase.tapListItem(chat.getString(com.bellenor.coudui.R.string.action_delete));
        ChatTest.waitLong(() -> chat.findViewById(R.id.chat_message_image) == null);
        assertTrue(ChatTest.shows(chat.findViewById(R.id.message_recyclerview), "hi there"));
    }
}
