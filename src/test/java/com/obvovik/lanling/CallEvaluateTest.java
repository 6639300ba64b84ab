package com.obvovik.lanling;

import android.view.View;
import android.widget.RatingBar;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Calls: after a video call he made, the caller rates it (stars and a reason). */
@RunWith(RobolectricTestRunner.class)
public class CallEvaluateTest {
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
    public void theCallerRatesAFinishedCallWithStarsAndAReason() throws Exception {
        Store.User callee = backend.addUser("13913000301", "Mei");
        VideoCallTest.PeerApp calleeApp = new VideoCallTest.PeerApp(backend, callee.id);
        UserActivity profile = VideoCallTest.profileOfCallee(backend, callee, "13913000302");
        backend.adminCreditCoins("13913000302", 100);
        VideoCallTest.tapVideoCall(profile);
        ActivityController<VideoCallActivity> controller = VideoCallTest.callScreenAfterTap(profile, calleeApp);
        Map<String, Object> placed = backend.store().videoCalls.get(0);
        RtcEngine herEngine = VideoCallTest.answer(calleeApp, calleeApp.received.get(0), callee, new ArrayList<>(), new ArrayList<>());
        StartTest.waitFor(() -> "connected".equals(placed.get("state")));

        StartTest.aMomentLater();
        StartTest.click(R.id.voice_calling_hangup);
        assertTrue(ScreenText.describe(), ScreenText.tap(controller.get().getString(R.string.action_confirm)));
        StartTest.waitFor(controller.get()::isFinishing);
        controller.pause().stop().destroy();
        herEngine.leaveChannel();
        // the call is charged a minute (50 coins) and the rating sheet asks about her
        StartTest.waitFor(() -> "ended".equals(placed.get("state"))); // the screen closes before its hangup request is answered
        assertEquals(50L, placed.get("coins"));
        assertEquals(50L, backend.store().userByPhone("13913000302").coins);
        StartTest.waitFor(() -> ScreenText.roots().stream().anyMatch(r -> r.findViewById(R.id.rating_bar) != null));

        RatingBar stars = find(R.id.rating_bar);
        StartTest.waitFor(() -> backend.calls().contains("/api/video/call/evaluate/choice"));
        StartTest.aMomentLater();
        stars.setRating(5f); // five stars: the reasons offered for a good call
        StartTest.waitFor(() -> ScreenText.describe().contains("聊得开心"));
        assertTrue(ScreenText.tap("聊得开心"));
        StartTest.aMomentLater();
        StartTest.click(R.id.submit_button);
        StartTest.waitFor(() -> placed.containsKey("evaluation"));
        @SuppressWarnings("unchecked")
        Map<String, Object> evaluation = (Map<String, Object>) placed.get("evaluation");
        assertEquals(5, evaluation.get("score"));
        assertEquals("聊得开心", evaluation.get("reasons"));
        assertEquals(callee.id, evaluation.get("toUid"));
        StartTest.waitFor(() -> ScreenText.roots().stream().noneMatch(r -> r.findViewById(R.id.rating_bar) != null));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(int id) {
        List<View> roots = ScreenText.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null) {
                return (T) v;
            }
        }
        throw new AssertionError("no view " + id + "\n" + ScreenText.describe());
    }
}
