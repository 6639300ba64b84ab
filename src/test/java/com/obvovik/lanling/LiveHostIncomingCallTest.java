package com.obvovik.lanling;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity;
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity;

import io.agora.rtm.RtmHub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Live rooms: a video call reaches the host while she is live; she takes it (收到来电，临时退出直播间) and the call opens. */
@RunWith(RobolectricTestRunner.class)
public class LiveHostIncomingCallTest {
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
        new VideoCallTest().grantPhoneState();
    }

    @Test
    public void aCallWhileSheIsLiveLeavesTheRoomForTheCallScreenWhenSheTakesIt() throws Exception {
        LiveRoomActivity room = LiveHostTest.createFromTheList(backend, "13913002501").get();
        Store.User me = backend.store().userByPhone("13913002501");
        me.sex = "WOMAN";
        me.extra.put("videoCallEnable", "true");
        StartTest.waitFor(() -> backend.calls().contains("/api/get/live/room/user/lives"));
        StartTest.aMomentLater();
        StartTest.click(R.id.tv_random_build);
        StartTest.aMomentLater();
        StartTest.click(R.id.btn_start);
        StartTest.waitFor(() -> room.getViewModel().getChannelJoined().getValue() == Boolean.TRUE);
        StartTest.waitFor(() -> RtmHub.isOnline(me.id));

        VideoCallTest.callFromAMan(backend, "13913002502", me); // his app calls her

        StartTest.waitFor(() -> ScreenText.describe().contains("收到来电，临时退出直播间"));
        StartTest.aMomentLater();
        assertTrue(ScreenText.describe(), ScreenText.tap("确定"));
        Robolectric.buildActivity(VideoCallActivity.class, MomentsTest.nextStartedOf(VideoCallActivity.class, room)).setup();
        StartTest.waitFor(room::isFinishing); // she left the room for the call
    }
}
