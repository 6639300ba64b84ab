package com.obvovik.lanling;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.LocalBackend;
import backend.Store;

import com.imuxuan.floatingview.FloatingView;
import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.obvovik.lanling.feature.live.LiveRoomFloatWindowManager;
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity;
import com.obvovik.lanling.feature.live.activity.LiveRoomListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Live rooms: a viewer's live, minimised, plays on in the floating window; a tap on it goes back to the room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveFloatWindowTest {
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

    @Test
    public void aMinimisedLiveShowsInTheWindowAndATapGoesBack() {
        Store.User host = backend.addUser("13913000401", "Mei");
        Map<String, Object> live = backend.store().addLive(host, "Mei's blind date");
        live.put("type", "ROOM_TYPE_ATTACH");
        ActivityController<LiveRoomAudienceActivity> room = LiveRoomTest.enterFromTheList(backend, "13913000402", "Mei's blind date");
        StartTest.aMomentLater();

        // the home key: the room goes to the background and its live plays on, muted, in the window
        room.pause().stop();
        LiveRoomFloatWindowManager manager = LiveRoomFloatWindowManager.Companion.getInstance();
        StartTest.waitFor(() -> manager.getPlayer() != null);
        StartTest.aMomentLater();
        // back in the app (the live list's link opens over the room): the window is on that screen
        LiveRoomListActivity list = LiveRoomTest.openTheList(room.get()).get();
        View window = FloatingView.get().getView();
        StartTest.waitFor(() -> window.isShown() && manager.getPlayer().getCurrentState() == LivePlayer.STATE.PLAYING);
        assertEquals(list.findViewById(android.R.id.content), window.getParent());
        assertEquals(live.get("rtmpPullUrl"), manager.getPlayer().getUrl());

        // a tap on the window goes back to the room (its one instance), and the window goes
        StartTest.aMomentLater();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0));
        android.content.Intent[] next = new android.content.Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(list)) != null);
        assertEquals(LiveRoomAudienceActivity.class.getName(), next[0].getComponent().getClassName());
        room.restart().resume();
        StartTest.waitFor(() -> FloatingView.get().getView() == null);
        assertNull(manager.getPlayer());
    }
}
