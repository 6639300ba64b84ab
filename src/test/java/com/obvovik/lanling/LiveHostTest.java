package com.obvovik.lanling;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.live.activity.LiveBaseActivity;
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity;
import com.obvovik.lanling.feature.live.activity.LiveRoomListActivity;
import com.obvovik.lanling.feature.permission.Permission;
import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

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

import java.util.Map;

import rtc.live.LiveRoomBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live rooms: a verified user goes live from the live list's create button, then closes the live. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveHostTest {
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
        new LiveRoomTest().grantPhoneState();
    }

    /** A verified user on the live list taps create; gives the host's room screen (its preview). */
    static ActivityController<LiveRoomActivity> createFromTheList(LocalBackend backend, String phone) {
        backend.addUser(phone, "Mei").extra.put("verify", "success");
        LiveRoomListActivity list = LiveRoomTest.openTheList(StartTest.mainAs(backend, phone, "Mei")).get();
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_create_room);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(list)) != null);
        assertEquals(LiveRoomActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(LiveRoomActivity.class, next[0]).setup();
    }

    /** A live screen as its subclasses make one, with a plain room. */
    public static class PlainLiveScreen extends LiveBaseActivity {
        @Override
        public LiveRoomBase createLiveRoom() {
            return new LiveRoomBase() { };
        }
    }

    @Test
    public void aLiveScreenAsksForCameraAndMicrophoneAndThenMakesItsRoom() {
        StartTest.mainAs(backend, "13913000102", "Mei");
        String[] both = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(both);
        PlainLiveScreen screen = Robolectric.buildActivity(PlainLiveScreen.class).setup().get();
        StartTest.waitFor(() -> ScreenText.describe().contains(Permission.Companion.getDefaultLiveVideo().getTitle()));
        StartTest.aMomentLater();
        assertTrue(ScreenText.tap("允许"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(both);
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof RxPermissionsFragment) {
                f.onRequestPermissionsResult(42, both, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            }
        }
        StartTest.waitFor(() -> screen.getLiveRoom() != null);
    }

    @Test
    public void aVerifiedUserGoesLiveWithARandomNameAndClosesTheLive() {
        ActivityController<LiveRoomActivity> controller = createFromTheList(backend, "13913000101");
        LiveRoomActivity room = controller.get();
        Store.User me = backend.store().userByPhone("13913000101");
        StartTest.waitFor(() -> backend.calls().contains("/api/get/live/room/user/lives"));
        assertTrue(room.findViewById(R.id.btn_start).isShown()); // the preview

        StartTest.aMomentLater();
        StartTest.click(R.id.tv_random_build);
        EditText name = room.findViewById(R.id.et_name);
        StartTest.waitFor(() -> name.getText().toString().equals("Mei的直播间"));
        StartTest.aMomentLater();
        StartTest.click(R.id.btn_start);

        // the room is open on the backend under her name, and the screen leaves the preview for the room
        StartTest.waitFor(() -> room.getViewModel().getChannelJoined().getValue() == Boolean.TRUE);
        Map<String, Object> live = backend.store().lives.values().iterator().next();
        assertEquals(me.id, live.get("ownerId"));
        assertEquals("Mei的直播间", live.get("liveName"));
        assertEquals(live.get("liveId"), room.getLiveId());
        StartTest.waitFor(() -> !room.findViewById(R.id.btn_start).isShown());
        // a plain live: no seats and no blind date's controls
        assertTrue(!room.findViewById(R.id.seat_view_anchor).isShown() && !room.findViewById(R.id.imgBlindProcessIcon).isShown());

        // the beauty panel, opened from the settings, lies over the room; a tap above it closes it
        StartTest.aMomentLater();
        StartTest.click(R.id.btn_setting);
        StartTest.aMomentLater();
        assertTrue(room.getSupportFragmentManager().findFragmentByTag("LiveSettingFragment").requireView().getBackground() != null);
        StartTest.click(R.id.btn_beauty_effect);
        android.view.View beauty = room.findViewById(R.id.layout_face_unity);
        StartTest.waitFor(beauty::isShown);
        StartTest.aMomentLater();
        StartTest.click(R.id.view_close);
        StartTest.waitFor(() -> !beauty.isShown());

        // closing: the close button asks, "确定" closes the room on the backend and ends the screen
        StartTest.aMomentLater();
        StartTest.click(R.id.btn_close);
        assertTrue(ScreenText.describe(), ScreenText.tap("确定"));
        StartTest.waitFor(room::isFinishing);
        StartTest.waitFor(() -> backend.store().lives.isEmpty());
        synchronized (backend.store()) { // the close leaves the lists and marks the room in one locked step
            assertEquals("closed", live.get("status"));
        }
    }
}
