package com.obvovik.lanling;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.LocalBackend;
import backend.Store;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The message tab shows a card for the public chat room, which opens the room, and one for the open voice rooms,
 * which turns through their lines while the tab is shown.
 */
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

    @Test
    public void theVoiceRoomsCardStopsTurningItsLinesWhenTheScreenCloses() {
        Store.User host = backend.addUser("13900000464", "Han");
        for (String name : new String[] {"Tea", "Wine", "Song"}) {
            backend.store().addRoom(host, name, "ROOM_TAG_TALK");
        }
        ActivityController<MainActivity> main = StartTest.mainScreenAs(backend, "13900000465", "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_message);
        TextView[] line = new TextView[1];
        ChatTest.waitLong(() -> {
            try {
                line[0] = MomentsTest.rowShowing("语音房").findViewById(R.id.desc);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        String first = line[0].getText().toString();
        ChatTest.waitLong(() -> !first.contentEquals(line[0].getText())); // it turns to the next room's line

        main.pause().stop().destroy();
        String shown = line[0].getText().toString();
        for (int i = 0; i < 7; i++) {
            StartTest.aMomentLater(); // more than one turn of 3 s, fewer than the three lines
        }
        assertEquals(shown, line[0].getText().toString());
    }
}
