package com.obvovik.lanling;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

    /** Calls that never ring: she takes no calls, she blocked him, he holds less than a minute's price. */
    @Test
    public void noCallRingsWhenSheTakesNoCallsOrBlockedHimOrHeCannotPayAMinute() throws Exception {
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
        StartTest.aMomentLater();
        assertTrue(ScreenText.describe().contains("50金币/分钟")); // the call sheet stays open

        assertTrue(backend.store().videoCalls.isEmpty());
        assertTrue(calleeApp.received.isEmpty());
        assertEquals(null, StartTest.nextStarted(profile));
    }
}
