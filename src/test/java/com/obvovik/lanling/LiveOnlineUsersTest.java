package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Live rooms: the host opens the list of who watches her live from its online count. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveOnlineUsersTest {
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
    public void theHostSeesWhoWatchesHerLive() throws Exception {
        openTheViewersOfALiveWatchedBy(backend, "13913001401", "13913001402", "Lan");
        // the list lies on its own background, not on the dimmed room
        android.view.View list = ScreenText.roots().get(ScreenText.roots().size() - 1).findViewById(R.id.swipe_refresh);
        org.junit.Assert.assertNotNull(((android.view.View) list.getParent()).getBackground());
    }

    /** The host (hostPhone) goes live, a viewer (viewerPhone, named viewer) enters, and she opens the
     * list of viewers from the online count, till it shows him; gives the live. */
    static Map<String, Object> openTheViewersOfALiveWatchedBy(LocalBackend backend, String hostPhone, String viewerPhone, String viewer) throws Exception {
        LiveRoomActivity room = LiveHostTest.createFromTheList(backend, hostPhone).get();
        StartTest.waitFor(() -> backend.calls().contains("/api/get/live/room/user/lives"));
        StartTest.aMomentLater();
        StartTest.click(R.id.tv_random_build);
        StartTest.waitFor(() -> ScreenText.describe().contains("Mei的直播间"));
        StartTest.aMomentLater();
        StartTest.click(R.id.btn_start);
        StartTest.waitFor(() -> room.getViewModel().getChannelJoined().getValue() == Boolean.TRUE);
        Map<String, Object> live = backend.store().lives.values().iterator().next();

        backend.addUser(viewerPhone, viewer); // his app enters her room
        backend.requestAs(viewerPhone, ApiUrls.LIVE_ROOM_INFO, "liveId=" + live.get("liveId") + "&type=ROOM_TYPE_STUDIO");
        StartTest.aMomentLater();
        StartTest.click(R.id.tv_online_number);
        StartTest.waitFor(() -> backend.calls().contains("/api/live/online/users"));
        MomentsTest.waitToSee(viewer);
        return live;
    }
}
