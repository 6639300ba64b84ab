package com.obvovik.lanling;

import android.Manifest;
import android.view.View;

import backend.LocalBackend;
import backend.Store;

import com.imuxuan.floatingview.FloatingView;
import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.room.activity.RoomListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Back from a voice room: the room, minimised, floats on the room list shown; a tap on it goes back to the room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomFloatTest {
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

    @Test
    public void theMinimisedRoomFloatsOnTheRoomListAndATapGoesBack() {
        Store.User host = backend.addUser("13912110001", "Host");
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        ActivityController<RoomActivity> screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13912110002");

        RoomListActivity list = RoomListTest.backToTheRoomList(screen);
        View window = FloatingView.get().getView();
        StartTest.waitFor(() -> window != null && window.isShown());
        assertEquals(list.findViewById(android.R.id.content), window.getParent());

        StartTest.aMomentLater();
        ScreenText.tapView(window);
        android.content.Intent back = MomentsTest.nextStartedOf(RoomActivity.class, screen.get());
        assertEquals(room.get("roomId"), back.getStringExtra("key_room_id"));
        screen.restart().resume();
        StartTest.waitFor(() -> FloatingView.get().getView() == null);
    }
}
