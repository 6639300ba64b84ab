package com.obvovik.lanling;

import android.Manifest;
import app.font.ApiUrls;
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

/** The room's listener count follows users entering and leaving the room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomListenersTest {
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
    public void theListenerCountFollowsUsersEnteringAndLeaving() throws Exception {
        Store.User host = backend.addUser("13914200001", "Host");
        backend.addUser("13914200002", "Wei");
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        String roomId = (String) room.get("roomId");
        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13914200003").get();
        MomentsTest.waitToSee(screen.getString(R.string.room_down_seat_member_count_desc, "1"));

        // Wei's app enters the room, then leaves it
        backend.requestAs("13914200002", ApiUrls.GET_IN_ROOM_CHECK, "roomId=" + roomId);
        MomentsTest.waitToSee(screen.getString(R.string.room_down_seat_member_count_desc, "2"));
        backend.requestAs("13914200002", ApiUrls.ROOM_EXIT, "roomId=" + roomId);
        MomentsTest.waitToSee(screen.getString(R.string.room_down_seat_member_count_desc, "1"));
    }
}
