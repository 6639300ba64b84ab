package com.obvovik.lanling;

import android.widget.EditText;

import app.font.ApiUrls;
import backend.LocalBackend;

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
import static org.junit.Assert.assertTrue;

/**
 * The chat room: an admin the operator named mutes a user there (BAN_USER to him); the muted user's
 * input is disabled and shows how long his mute lasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatroomMuteTest {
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
    public void aUserTheAdminMutesCannotTypeAndSeesHisMutesTime() throws Exception {
        Map<String, Object> room = backend.store().addChatroom("Tea house");
        String roomId = (String) room.get("chatroomId");
        backend.addUser("13914500142", "Bo");
        backend.adminMakeChatroomAdmin("13914500142", roomId);
        MainActivity main = StartTest.mainAs(backend, "13914500141", "Lan");
        while (StartTest.nextStarted(main) != null) {
            // screens started before the chat room
        }
        // as the conversation list's chat room row opens it (the list has no such row today)
        Router.getInstance().openChatRoom(main, roomId, "conversation_list");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, StartTest.nextStarted(main)).setup().get();
        StartTest.waitFor(() -> "Tea house".contentEquals(screen.getTitle()));
        EditText input = screen.findViewById(R.id.edit_text);
        StartTest.aMomentLater();
        assertTrue(input.isEnabled());

        // Bo's app mutes Lan for a day, as his card's mute does
        String lan = backend.store().userByPhone("13914500141").id;
        backend.requestAs("13914500142", ApiUrls.CHAT_ROOM_BAN_USER_URL,
                "type=oneDay&chatroomId=" + roomId + "&userId=" + lan + "&text=&images=");
        StartTest.waitFor(() -> !input.isEnabled());
        assertEquals(screen.getString(com.bellenor.coudui.R.string.chat_mute_count_down_prefix, "23"), String.valueOf(input.getHint()));
        assertTrue(!screen.findViewById(R.id.emoji).isEnabled());

        // the room entered again: still muted
        screen.finish();
        Router.getInstance().openChatRoom(main, roomId, "conversation_list");
        ChatRoomActivity again = Robolectric.buildActivity(ChatRoomActivity.class, StartTest.nextStarted(main)).setup().get();
        EditText input2 = again.findViewById(R.id.edit_text);
        StartTest.waitFor(() -> !input2.isEnabled());
        assertEquals(screen.getString(com.bellenor.coudui.R.string.chat_mute_count_down_prefix, "23"), String.valueOf(input2.getHint()));
    }

    @Test
    public void anHourAndAHalfLeftOfHisMuteReadsAsAnHour() throws Exception {
        Map<String, Object> room = backend.store().addChatroom("Reading room");
        String roomId = (String) room.get("chatroomId");
        // ten and a half hours into a twelve-hour mute there: ninety minutes are left
        backend.addUser("13914500143", "Lan").extra.put("chatroomMute." + roomId,
                String.valueOf(System.currentTimeMillis() + 90 * 60_000L));
        MainActivity main = StartTest.mainAs(backend, "13914500143", "Lan");
        while (StartTest.nextStarted(main) != null) {
            // screens started before the chat room
        }
        Router.getInstance().openChatRoom(main, roomId, "conversation_list");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, StartTest.nextStarted(main)).setup().get();
        EditText input = screen.findViewById(R.id.edit_text);
        StartTest.waitFor(() -> !input.isEnabled());
        assertEquals(screen.getString(com.bellenor.coudui.R.string.chat_mute_count_down_prefix, "1"), String.valueOf(input.getHint()));
    }
}
