package com.obvovik.lanling;

import android.Manifest;
import android.widget.CompoundButton;

import backend.LocalBackend;
import backend.Store;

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
import static org.robolectric.Shadows.shadowOf;

/** The owner's room settings, from the room's close sheet: free mic off (after a confirmation), secret room on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomSettingsTest {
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
    public void theOwnerTurnsFreeMicOffAndMakesTheRoomSecret() {
        Store.User me = backend.addUser("13912800003", "Lan");
        Map<String, Object> room = backend.store().addRoom(me, "Lan's room", "ROOM_TAG_FRIEND");
        RoomOwnerSeatTest.enterOwnRoom(backend, room, "13912800003");

        StartTest.aMomentLater();
        StartTest.click(R.id.close);
        StartTest.aMomentLater();
        StartTest.click(R.id.setting);
        StartTest.waitFor(() -> ScreenText.describe().contains("switch: 自由麦 on"));
        StartTest.aMomentLater();
        StartTest.click(R.id.freeModeSwitch);
        RoomListTest.tapText("禁止");
        StartTest.waitFor(() -> "MIC_MODE_QUEUE".equals(room.get("micMode")));

        StartTest.aMomentLater();
        StartTest.click(R.id.voiceStatusSwitch);
        RoomListTest.tapText("设为私密");
        StartTest.waitFor(() -> "SECRET_ROOM".equals(room.get("showStatus")));
        assertEquals(true, ScreenText.describe().contains("switch: 私密房 on"));
        assertEquals(true, ScreenText.describe().contains("switch: 自由麦 off"));
    }
}
