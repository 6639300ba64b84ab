package com.obvovik.lanling;

import android.Manifest;
import android.widget.EditText;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.room.activity.RoomListActivity;
import com.obvovik.lanling.feature.room.activity.RoomProfileEditActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A verified user creates his voice room from the room list (name, tag, announcement) and is taken into it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomCreateTest {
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aVerifiedUserCreatesARoomFromTheListAndEntersIt() {
        Store.User host = backend.addUser("13912300001", "Host");
        Map<String, Object> hostsRoom = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        ActivityController<RoomActivity> hostsScreen = RoomListTest.enterFromHostsMoment(backend, host, hostsRoom, "13912300002");
        RoomListActivity list = RoomListTest.backToTheRoomList(hostsScreen);
        Store.User me = backend.store().userByPhone("13912300002");
        me.extra.put("fullVerify", "success"); // his real-name verification passed earlier

        MomentsTest.waitToSee("交友"); // the list's tag tabs have come (the editor shows any tags answer that comes later)
        StartTest.aMomentLater(); // the create button takes taps a second after the list shows
        RoomProfileEditActivity editor = MomentsTest.tapToOpen(list, R.id.create_room, RoomProfileEditActivity.class);
        StartTest.waitFor(() -> VoiceRoomTest.findText(editor.getWindow().getDecorView(), "交友") != null); // the editor's own tags
        RoomListTest.tapText("交友");
        RoomListTest.tapText("随机");
        MomentsTest.waitToSee("交友小屋1");
        ((EditText) editor.findViewById(R.id.description_input)).setText("Friends welcome");
        RoomListTest.tapText("保存");

        // he leaves the room he was in (minimised) for his own
        StartTest.waitFor(hostsScreen.get()::isFinishing);
        hostsScreen.destroy();
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class,
                MomentsTest.nextStartedOf(RoomActivity.class, editor)).setup().get();
        assertEquals(true, editor.isFinishing());
        Map<String, Object> mine = backend.store().rooms.get(room.getIntent().getStringExtra("key_room_id"));
        assertEquals(me.id, mine.get("ownerId"));
        assertEquals("交友小屋1", mine.get("roomName"));
        assertEquals("ROOM_TAG_FRIEND", mine.get("roomTag"));
        assertEquals("Friends welcome", mine.get("announcement"));
        StartTest.waitFor(() -> ((Set<String>) mine.get("members")).contains(me.id));
        MomentsTest.waitToSee("交友小屋1");
    }
}
