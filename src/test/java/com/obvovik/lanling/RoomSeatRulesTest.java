package com.obvovik.lanling;

import android.Manifest;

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
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Seat rules: an empty seat tapped is taken at its own position; a taken seat tapped opens its user's panel instead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomSeatRulesTest {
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
    public void anEmptySeatIsTakenWhereItIsATakenOneOpensItsUsersPanel() {
        Store.User host = backend.addUser("13913300001", "Host");
        Store.User mei = backend.addUser("13913300002", "Mei");
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        ((Set<String>) room.get("members")).add(mei.id);
        room.put("seats", new ArrayList<>(Arrays.asList(mei.id, "", "", "", "", "", "", "")));
        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13913300003").get();
        String me = backend.store().userByPhone("13913300003").id;

        RoomListTest.tapText("3号麦");
        StartTest.waitFor(() -> ((List<String>) room.get("seats")).indexOf(me) == 2);
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "Lan") != null); // his seat shows him

        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Mei"));
        MomentsTest.waitToSee(screen.getString(R.string.family_room_user_bottom_dialog_action_follow)); // her panel
        assertEquals(mei.id, ((List<String>) room.get("seats")).get(0));
    }
}
