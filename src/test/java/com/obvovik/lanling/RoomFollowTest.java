package com.obvovik.lanling;

import android.Manifest;
import android.widget.TextView;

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

import static org.robolectric.Shadows.shadowOf;

/** The room's follow button follows its owner, and a second tap unfollows him. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomFollowTest {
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
    public void theFollowButtonFollowsTheRoomsOwnerAndUnfollowsHim() {
        Store.User host = backend.addUser("13913300001", "Host");
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13913300003").get();
        Store.User me = backend.store().userByPhone("13913300003");
        TextView follow = screen.findViewById(R.id.follow_button);
        StartTest.waitFor(() -> "关注".contentEquals(follow.getText()));

        StartTest.aMomentLater();
        StartTest.click(R.id.follow_button);
        StartTest.waitFor(() -> me.following.contains(host.id));
        StartTest.waitFor(() -> follow.getText().length() == 0); // followed: the icon alone

        StartTest.aMomentLater();
        StartTest.click(R.id.follow_button);
        StartTest.waitFor(() -> !me.following.contains(host.id));
        StartTest.waitFor(() -> "关注".contentEquals(follow.getText()));
    }
}
