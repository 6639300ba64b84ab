package com.obvovik.lanling;

import android.content.Intent;
import android.view.View;

import backend.LocalBackend;

import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The message tab shows a card for the public chat room, which opens the room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ConversationChatRoomCardTest {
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
    public void theChatRoomsCardInTheMessageTabOpensTheRoom() {
        Map<String, Object> room = backend.store().addChatroom("Tea house");
        MainActivity main = StartTest.mainAs(backend, "13900000461", "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_message);
        View[] card = new View[1];
        ChatTest.waitLong(() -> {
            try {
                card[0] = MomentsTest.rowShowing("Tea house");
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        StartTest.aMomentLater();
        ScreenText.tapView(card[0]);
        Intent opened = ChatTest.started(main, ChatRoomActivity.class);
        assertEquals(room.get("chatroomId"), opened.getStringExtra("chatroom_id"));
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, opened).setup().get();
        StartTest.waitFor(() -> "Tea house".contentEquals(screen.getTitle()));
    }
}
