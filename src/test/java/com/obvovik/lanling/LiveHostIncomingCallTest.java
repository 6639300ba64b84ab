package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity;
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity;

import in.srain.cube.request.JsonData;
import io.agora.rtm.LocalInvitation;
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

        // his app calls her: the call's params from the backend, sent as an RTM invitation
        backend.addUser("13913002502", "Lan").sex = "MAN";
        backend.adminCreditCoins("13913002502", 100);
        VideoCallTest.PeerApp hisApp = new VideoCallTest.PeerApp(backend, backend.store().userByPhone("13913002502").id);
        JsonData params = JsonData.create(backend.requestAs("13913002502", ApiUrls.GET_VIDEO_CALL_PARAMS, "toUid=" + me.id))
                .optJson("data");
        LocalInvitation invitation = hisApp.client.getRtmCallManager().createLocalInvitation(me.id);
        invitation.setChannelId(params.optString("channelId"));
        invitation.setContent(params.toString());
        hisApp.client.getRtmCallManager().sendLocalInvitation(invitation, null);

        StartTest.waitFor(() -> ScreenText.describe().contains("收到来电，临时退出直播间"));
        StartTest.aMomentLater();
        assertTrue(ScreenText.describe(), ScreenText.tap("确定"));
        Robolectric.buildActivity(VideoCallActivity.class, MomentsTest.nextStartedOf(VideoCallActivity.class, room)).setup();
        StartTest.waitFor(room::isFinishing); // she left the room for the call
    }
}
