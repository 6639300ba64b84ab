package com.obvovik.lanling;

import android.Manifest;
import android.view.View;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.room.activity.RoomActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The daily entry mission: staying in a room its time earns the reward, and the mission bar goes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomMissionTest {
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
    public void stayingInARoomItsTimeEarnsTheEntryMissionsReward() {
        Store.User host = backend.addUser("13913600001", "Host");
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13913600003").get();
        Store.User me = backend.store().userByPhone("13913600003");

        MomentsTest.waitToSee("在房间停留5秒可领取玫瑰x1");
        // the bar counts down the mission's time left, then reports the mission
        StartTest.waitFor(() -> ScreenText.describe().matches("(?s).*00:0[0-5]后可领取.*"));
        StartTest.waitFor(() -> "1".equals(me.extra.get("prize.gift_rose")));
        assertEquals(View.GONE, screen.findViewById(R.id.mission_layout).getVisibility());
        // the bar's texts went with it
        assertNull(VoiceRoomTest.findText(screen.getWindow().getDecorView(), "在房间停留5秒可领取玫瑰x1"));
    }
}
