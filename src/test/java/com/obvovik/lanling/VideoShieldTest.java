package com.obvovik.lanling;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity;

import io.agora.rtc.RtcEngine;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A moderation verdict during a video call (an operator's VIDEO_SHIELD): the cover lies over the video for its duration. */
@RunWith(RobolectricTestRunner.class)
public class VideoShieldTest {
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
    public void theShieldCoversHisVideoForTheVerdictsDuration() throws Exception {
        Store.User callee = backend.addUser("13913002701", "Mei");
        VideoCallTest.PeerApp calleeApp = new VideoCallTest.PeerApp(backend, callee.id);
        UserActivity profile = VideoCallTest.profileOfCallee(backend, callee, "13913002702");
        String me = backend.store().userByPhone("13913002702").id;
        backend.adminCreditCoins("13913002702", 100);
        VideoCallTest.tapVideoCall(profile);
        ActivityController<VideoCallActivity> controller = VideoCallTest.callScreenAfterTap(profile, calleeApp);
        VideoCallActivity screen = controller.get();
        List<Integer> joined = new ArrayList<>();
        RtcEngine herEngine = VideoCallTest.answer(calleeApp, calleeApp.received.get(0), callee, joined, new ArrayList<>());
        Map<String, Object> placed = backend.store().videoCalls.get(0);
        StartTest.waitFor(() -> "connected".equals(placed.get("state")));
        android.view.View cover = screen.findViewById(R.id.shieldCover);
        StartTest.aMomentLater();
        org.junit.Assert.assertTrue(!cover.isShown());

        backend.adminShieldVideo("13913002702", 2000, "画面涉嫌违规，已被遮挡");
        StartTest.waitFor(cover::isShown);
        StartTest.waitFor(() -> !cover.isShown()); // for its two seconds
        herEngine.leaveChannel();
    }
}
