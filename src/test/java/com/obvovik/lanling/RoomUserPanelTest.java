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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's panel in the owner's room: follow her, ban her voice, make her an administrator, put her out of the room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomUserPanelTest {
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
    public void theOwnerFollowsASeatedUserBansHerVoiceMakesHerAnAdministratorAndPutsHerOut() {
        Store.User me = backend.addUser("13912900003", "Lan");
        Store.User mei = backend.addUser("13912900001", "Mei");
        mei.province = "浙江省";
        mei.city = "杭州市";
        Map<String, Object> room = backend.store().addRoom(me, "Lan's room", "ROOM_TAG_FRIEND");
        ((Set<String>) room.get("members")).add(mei.id);
        room.put("seats", new ArrayList<>(Arrays.asList(mei.id, "", "", "", "", "", "", "")));
        RoomActivity screen = RoomOwnerSeatTest.enterOwnRoom(backend, room, "13912900003");

        MomentsTest.waitToSee("Mei");
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Mei"));
        MomentsTest.waitToSee("浙江省·杭州市"); // her place
        String follow = screen.getString(R.string.family_room_user_bottom_dialog_action_follow);
        RoomListTest.tapText(follow);
        StartTest.waitFor(() -> me.following.contains(mei.id));
        StartTest.waitFor(() -> !ScreenText.describe().contains(follow)); // the panel, reloaded, offers it no more

        RoomOwnerSeatTest.tapMoreOnPanel();
        RoomListTest.tapText(screen.getString(R.string.family_room_more_action_disable_user_voice));
        StartTest.waitFor(() -> ((Set<String>) room.get("banned")).contains(mei.id));
        StartTest.waitFor(() -> MomentsTest.rowShowing("Mei").findViewById(R.id.mute_icon).isShown());

        // she becomes one of the room's administrators
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Mei"));
        RoomOwnerSeatTest.tapMoreOnPanel();
        RoomListTest.tapText(screen.getString(R.string.room_user_bottom_dialog_more_action_setup_role_set_administrator));
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        StartTest.waitFor(() -> ((Set<String>) room.get("admins")).contains(mei.id));

        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Mei"));
        RoomOwnerSeatTest.tapMoreOnPanel();
        RoomListTest.tapText(screen.getString(R.string.family_room_user_bottom_dialog_action_kick_out_room));
        MomentsTest.waitToSee("确定移出房间？");
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        StartTest.waitFor(() -> !((Set<String>) room.get("members")).contains(mei.id));
        synchronized (backend.store()) { // the kick frees her seat in the same step, under the store's lock
            assertTrue(!((List<String>) room.get("seats")).contains(mei.id));
        }
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "Mei") == null);
    }
}
