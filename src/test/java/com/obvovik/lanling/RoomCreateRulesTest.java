package com.obvovik.lanling;

import android.Manifest;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.room.activity.RoomListActivity;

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

/**
 * Creating a room is for verified users: an unverified one is asked to verify (the dialog opens the
 * full verification), and no room profile editor opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RoomCreateRulesTest {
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
    public void anUnverifiedUserIsAskedToVerifyInsteadOfCreatingARoom() {
        Store.User host = backend.addUser("13913400001", "Host");
        Map<String, Object> hostsRoom = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        RoomListActivity list = RoomListTest.backToTheRoomList(
                RoomListTest.enterFromHostsMoment(backend, host, hostsRoom, "13913400002"));

        StartTest.aMomentLater();
        StartTest.aMomentLater(); // the create button takes taps a second after the list shows
        StartTest.click(R.id.create_room);
        MomentsTest.waitToSee(list.getString(R.string.av_room_create_full_verify_dialog_message));
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        MomentsTest.nextStartedOf(com.obvovik.lanling.feature.verify.activity.VerifyFullActivity.class, list);
        assertEquals(1, backend.store().rooms.size());
    }
}
