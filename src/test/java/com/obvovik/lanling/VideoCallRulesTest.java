package com.obvovik.lanling;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules a video call rests on, from the caller's side (a class of its own: the app's start runs
 * once a process, and each test class is one).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallRulesTest {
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

    /**
     * Calls that never ring: she takes no calls, she blocked him, he holds less than a minute's price;
     * and a call he hangs up while it rings is withdrawn from her phone.
     */
    @Test
    public void noCallRingsWhenSheTakesNoCallsOrBlockedHimOrHeCannotPayAMinuteAndAHangUpWithdrawsARingingCall() throws Exception {
        Store.User callee = backend.addUser("13911000021", "Xue");
        VideoCallTest.PeerApp calleeApp = new VideoCallTest.PeerApp(backend, callee.id);
        UserActivity profile = VideoCallTest.profileOfCallee(backend, callee, "13911000022");
        String me = backend.store().userByPhone("13911000022").id;

        callee.extra.put("videoCallEnable", "false"); // she turned answering off
        StartTest.click(R.id.av_call);
        StartTest.waitFor(() -> ScreenText.describe().contains("50金币/分钟"));
        StartTest.aMomentLater();
        StartTest.click(R.id.video_call);
        assertEquals(profile.getString(R.string.video_give_me_some_gifts_i_may_answer_your_call), ShadowToast.getTextOfLatestToast());
        StartTest.click(R.id.cancel);

        callee.extra.put("videoCallEnable", "true");
        callee.blocked.add(me); // she blocked him
        StartTest.aMomentLater();
        VideoCallTest.tapVideoCall(profile);
        StartTest.waitFor(() -> ScreenText.describe().contains("对方暂时不接受你的邀请"));

        callee.blocked.remove(me);
        StartTest.aMomentLater();
        StartTest.click(R.id.close); // "close" on her refusal
        VideoCallTest.tapVideoCall(profile); // no coins yet: the backend refuses the call's params
        StartTest.waitFor(() -> backend.calls().contains("/api/get/video/call/params"));
        StartTest.waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("CoinRechargeWithFirstChargeDialogFragment") != null);
        StartTest.aMomentLater();
        StartTest.click(R.id.close); // the first-charge offer, closed
        StartTest.aMomentLater();
        assertTrue(ScreenText.describe().contains("50金币/分钟")); // the call sheet stays open
        StartTest.click(R.id.video_call); // still no coins: now the recharge dialog
        StartTest.waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("CoinRechargeDialogFragment") != null);
        StartTest.aMomentLater();
        StartTest.click(R.id.close);

        assertTrue(backend.store().videoCalls.isEmpty());
        assertTrue(calleeApp.received.isEmpty());
        assertEquals(null, StartTest.nextStarted(profile));

        backend.adminCreditCoins("13911000022", 100);
        StartTest.aMomentLater();
        StartTest.click(R.id.video_call);
        ActivityController<VideoCallActivity> controller = VideoCallTest.callScreenAfterTap(profile, calleeApp);
        VideoCallActivity screen = controller.get();
        Map<String, Object> placed = backend.store().videoCalls.get(0);
        StartTest.aMomentLater();
        StartTest.click(R.id.voice_call_hangup);
        for (int i = 0; i < 7; i++) {
            StartTest.aMomentLater(); // the confirm button waits a few seconds in the first ten
        }
        assertTrue(ScreenText.describe(), ScreenText.tap(screen.getString(R.string.action_delay_confirm)));
        StartTest.waitFor(screen::isFinishing);
        StartTest.waitFor(() -> !calleeApp.canceled.isEmpty()); // her phone stops ringing
        assertEquals(calleeApp.received.get(0), calleeApp.canceled.get(0));
        StartTest.waitFor(() -> "ended".equals(placed.get("state")));
        assertEquals("hangup", placed.get("hangupType"));
    }
}
