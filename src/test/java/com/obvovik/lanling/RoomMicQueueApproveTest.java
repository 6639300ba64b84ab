package com.obvovik.lanling;

import android.Manifest;

import app.base.module.config.net.UrlPathFacility;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** The owner lets a user of his room's mic queue up from the queue sheet; the user then takes a seat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomMicQueueApproveTest {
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
    public void theOwnerLetsAQueuedUserUpWhoThenTakesASeat() throws Exception {
        Store.User me = backend.addUser("13913400003", "Lan");
        Store.User wei = backend.addUser("13913400002", "Wei");
        Map<String, Object> room = backend.store().addRoom(me, "Lan's room", "ROOM_TAG_TALK");
        room.put("micMode", "MIC_MODE_QUEUE");
        ((Set<String>) room.get("members")).add(wei.id);
        room.put("queue", new ArrayList<>(List.of(wei.id)));
        RoomOwnerSeatTest.enterOwnRoom(backend, room, "13913400003");

        StartTest.aMomentLater();
        StartTest.click(R.id.set_seat_button);
        MomentsTest.waitToSee("Wei");
        StartTest.aMomentLater();
        StartTest.click(R.id.action);
        StartTest.waitFor(() -> ((List<String>) room.get("queue")).isEmpty());
        StartTest.waitFor(() -> !ScreenText.describe().contains("Wei")); // the sheet's list came again

        // his app, told he may come up, takes a seat although the room queues
        backend.requestAs("13913400002", UrlPathFacility.ROOM_SET_SEAT_URL, "roomId=" + room.get("roomId"));
        StartTest.waitFor(() -> ((List<String>) room.get("seats")).contains(wei.id));
    }
}
