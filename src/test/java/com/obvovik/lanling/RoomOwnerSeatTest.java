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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner of a voice room takes a user off her seat and invites another, from their panels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomOwnerSeatTest {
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

    /** Logs in as the owner of room (phone, named Lan) and enters it from the room list; gives the room screen. */
    static RoomActivity enterOwnRoom(LocalBackend backend, Map<String, Object> room, String phone) {
        Store.User host = backend.addUser("139" + phone.substring(3, 10) + "9", "Host");
        Map<String, Object> hostsRoom = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        ActivityController<RoomActivity> hostsScreen = RoomListTest.enterFromHostsMoment(backend, host, hostsRoom, phone);
        RoomListActivity list = RoomListTest.backToTheRoomList(hostsScreen);
        RoomListTest.tapText((String) room.get("roomName"));
        StartTest.waitFor(hostsScreen.get()::isFinishing);
        hostsScreen.destroy();
        RoomActivity screen = Robolectric.buildActivity(RoomActivity.class, MomentsTest.nextStartedOf(RoomActivity.class, list)).setup().get();
        // the room's info arrives after it opens (with it his owner's role, which e.g. the close button's sheet reads)
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), (String) room.get("roomName")) != null);
        return screen;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theOwnerTakesASeatedUserOffHerSeatAndInvitesAListenerToOne() {
        Store.User me = backend.addUser("13912400003", "Lan");
        Store.User mei = backend.addUser("13912400001", "Mei");
        mei.avatar = backend.baseUrl() + "static/13912400001.png";
        Store.User wei = backend.addUser("13912400002", "Wei");
        // his room, opened earlier: Mei on the first seat, Wei listening
        Map<String, Object> room = backend.store().addRoom(me, "Lan's room", "ROOM_TAG_FRIEND");
        ((Set<String>) room.get("members")).addAll(Arrays.asList(mei.id, wei.id));
        room.put("seats", new ArrayList<>(Arrays.asList(mei.id, "", "", "", "", "", "", "")));
        RoomActivity screen = enterOwnRoom(backend, room, "13912400003");

        // Mei's seat opens her panel; "more" takes her off the seat
        MomentsTest.waitToSee("Mei");
        // her seat shows her picture, at the seat's size (the test's windows report no visibility: shown as a window shows it)
        com.facebook.drawee.view.SimpleDraweeView avatar = MomentsTest.rowShowing("Mei").findViewById(R.id.avatar);
        float tenDp = 10 * avatar.getResources().getDisplayMetrics().density;
        assertTrue(avatar.getWidth() >= tenDp && avatar.getHeight() >= tenDp);
        avatar.getTopLevelDrawable().setVisible(true, false);
        ChatTest.waitLong(() -> backend.calls().contains("/static/13912400001.png"));
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Mei"));
        tapMoreOnPanel();
        RoomListTest.tapText(screen.getString(R.string.family_room_user_bottom_dialog_action_kick_out_seat));
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        StartTest.waitFor(() -> !((List<String>) room.get("seats")).contains(mei.id));
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "Mei") == null);

        // the room's listeners, from the seat area: Wei's panel invites him to a seat
        RoomListTest.tapText(screen.getString(R.string.room_down_seat_member_count_desc, "2")); // Mei and Wei listen
        RoomListTest.tapText("Wei");
        tapMoreOnPanel();
        RoomListTest.tapText(screen.getString(R.string.family_room_user_bottom_dialog_action_invite_up_seat));
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        StartTest.waitFor(() -> ((Set<String>) room.getOrDefault("invited", Set.of())).contains(wei.id));
        assertEquals(Arrays.asList("", "", "", "", "", "", "", ""), room.get("seats"));
    }

    /** Waits for the user panel's actions (its "more" button has their list from the same answer) and taps "more". */
    static void tapMoreOnPanel() {
        StartTest.waitFor(() -> top().findViewById(R.id.more_button) != null && top().findViewById(R.id.more_button).isShown()
                && actionsShown(top().findViewById(R.id.action_recyclerview))); // the more button acts on the panel's answer
        StartTest.aMomentLater();
        ScreenText.tapView(top().findViewById(R.id.more_button));
    }

    private static boolean actionsShown(androidx.recyclerview.widget.RecyclerView actions) {
        return actions != null && actions.getAdapter() != null && actions.getAdapter().getItemCount() > 0;
    }

    /** The topmost window holding a user panel (a popup the app shows on the top activity when its answers come, e.g. the check-in, may lie over it). */
    private static android.view.View top() {
        List<android.view.View> roots = ScreenText.roots();
        for (int i = roots.size() - 1; i > 0; i--) {
            if (roots.get(i).findViewById(R.id.more_button) != null) {
                return roots.get(i);
            }
        }
        return roots.get(roots.size() - 1);
    }
}
