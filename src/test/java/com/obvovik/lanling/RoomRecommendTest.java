package com.obvovik.lanling;

import android.Manifest;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.room.activity.RoomListActivity;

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

/**
 * After leaving a room (the close sheet's exit) the room list shows; with no voice going on, it soon
 * recommends the busiest other room, and its button enters that room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomRecommendTest {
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
    public void theRoomListRecommendsTheBusiestOtherRoomWhoseButtonEntersIt() {
        Store.User host = backend.addUser("13913000001", "Host");
        Store.User mei = backend.addUser("13913000002", "Mei");
        Store.User wei = backend.addUser("13913000004", "Wei");
        Map<String, Object> hostsRoom = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        Map<String, Object> meisRoom = backend.store().addRoom(mei, "Mei's friends", "ROOM_TAG_FRIEND");
        ((Set<String>) meisRoom.get("members")).addAll(java.util.Arrays.asList(mei.id, wei.id));
        ActivityController<RoomActivity> hostsScreen = RoomListTest.enterFromHostsMoment(backend, host, hostsRoom, "13913000003");

        StartTest.aMomentLater();
        StartTest.click(R.id.close);
        StartTest.aMomentLater();
        StartTest.click(R.id.exit);
        RoomListActivity list = Robolectric.buildActivity(RoomListActivity.class,
                MomentsTest.nextStartedOf(RoomListActivity.class, hostsScreen.get())).setup().get();
        hostsScreen.pause().stop().destroy();

        // the recommendation: Mei's room, the busiest (2 in it; the host's has him alone now)
        MomentsTest.waitToSee("2人在聊");
        StartTest.aMomentLater();
        StartTest.click(R.id.button);
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class,
                MomentsTest.nextStartedOf(RoomActivity.class, list)).setup().get();
        assertEquals(meisRoom.get("roomId"), room.getIntent().getStringExtra("key_room_id"));
        assertEquals("voice_room_recommend", room.getIntent().getStringExtra("from"));
    }
}
