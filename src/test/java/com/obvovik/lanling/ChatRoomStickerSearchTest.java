package com.obvovik.lanling;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;

import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.router.Router;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat room's sticker search: switched on, the strip shows the stickers the typed words find. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomStickerSearchTest {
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
    public void typedWordsFindTheirStickers() {
        Map<String, Object> room = backend.store().addChatroom("Tea house");
        MainActivity main = StartTest.mainAs(backend, "13900000471", "Lan");
        while (StartTest.nextStarted(main) != null) {
            // screens started before the chat room
        }
        Router.getInstance().openChatRoom(main, (String) room.get("chatroomId"), "conversation_list");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, StartTest.nextStarted(main)).setup().get();
        StartTest.waitFor(() -> "Tea house".contentEquals(screen.getTitle()));
        RecyclerView stickers = screen.findViewById(R.id.chat_search_sticker_recycler_view);

        ScreenText.tapView(screen.findViewById(R.id.gif)); // sticker search on: the hot stickers
        ChatTest.waitLong(() -> stickers.isShown() && stickers.getAdapter().getItemCount() > 1);
        ((EditText) screen.findViewById(R.id.edit_text)).setText("晚安");
        ChatTest.waitLong(() -> stickers.isShown() && stickers.getAdapter().getItemCount() == 1);
    }
}
