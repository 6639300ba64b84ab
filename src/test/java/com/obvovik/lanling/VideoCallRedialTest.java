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

import static org.junit.Assert.assertEquals;

/**
 * 1-to-1 video calls: a call tapped at once after the last one ended (its audio state clears 2 s
 * after its screen closes) is refused with the "in a call" toast, and no call is left ringing.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallRedialTest {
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
    public void aCallTappedRightAfterTheLastEndedIsRefusedWithAToastAndLeavesNoCallRinging() throws Exception {
        Store.User callee = backend.addUser("13913002801", "Mei");
        VideoCallTest.PeerApp calleeApp = new VideoCallTest.PeerApp(backend, callee.id);
        UserActivity profile = VideoCallTest.profileOfCallee(backend, callee, "13913002802");
        backend.adminCreditCoins("13913002802", 100);
        VideoCallTest.tapVideoCall(profile);
        ActivityController<VideoCallActivity> controller = VideoCallTest.callScreenAfterTap(profile, calleeApp);
        calleeApp.refuse(calleeApp.received.get(0), "normal"); // she declines on her phone
        StartTest.waitFor(controller.get()::isFinishing);
        controller.pause().stop().destroy();

        VideoCallTest.tapVideoCall(profile); // at once again
        String calling = profile.getString(com.bellenor.coudui.R.string.call_is_calling_toast);
        StartTest.waitFor(() -> calling.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        StartTest.aMomentLater();
        assertEquals(1, backend.store().videoCalls.size()); // the ended call only
        assertEquals(1, calleeApp.received.size());
    }
}
