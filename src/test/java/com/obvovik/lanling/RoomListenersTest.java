package com.obvovik.lanling;

import android.Manifest;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.lantaren.auction.model.UserItem;
import app.util.ViewUtils;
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

/** The room's listeners (their count and the list below the seats) follow users entering and leaving the room. */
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

        // she shows among the listeners below the seats; a tap on her opens her panel
        RecyclerView listeners = screen.findViewById(R.id.down_seat_recyclerview);
        View[] wei = new View[1];
        StartTest.waitFor(() -> (wei[0] = listenerShowing(listeners, "Wei")) != null);
        StartTest.aMomentLater();
        ScreenText.tapView(wei[0]);
        MomentsTest.waitToSee(screen.getString(R.string.family_room_user_bottom_dialog_action_follow));
        backend.requestAs("13914200002", ApiUrls.ROOM_EXIT, "roomId=" + roomId);
        MomentsTest.waitToSee(screen.getString(R.string.room_down_seat_member_count_desc, "1"));
    }

    private static View listenerShowing(RecyclerView listeners, String name) {
        for (int i = 0; i < listeners.getChildCount(); i++) {
            Object item = ViewUtils.getItemTag(listeners.getChildAt(i));
            if (item instanceof UserItem && name.equals(((UserItem) item).getUser().getName())) {
                return listeners.getChildAt(i);
            }
        }
        return null;
    }
}
