package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.lorsafen.activity.LorsaFenCallActivity;
import com.obvovik.lanling.feature.lorsafen.activity.LorsaFenWaitingActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.router.Router;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmHub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertFalse;

/** Calls: after a voice match call he hung up, 继续匹配 on his rating sheet puts him back to waiting for a match. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMatchContinueTest {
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
    public void continueMatchingOnHisRatingSheetOpensTheWaitingScreenAgain() throws Exception {
        Store.User her = backend.addUser("13913002201", "Mei");
        her.sex = "WOMAN";
        VideoCallTest.PeerApp herApp = new VideoCallTest.PeerApp(backend, her.id);
        backend.requestAs("13913002201", ApiUrls.lorsaFenApplyUrl, ""); // her app: she waits for a match
        backend.addUser("13913002202", "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13913002202", "Lan");
        String me = backend.store().userByPhone("13913002202").id;
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED && RtmHub.isOnline(me));
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }
        Router.getInstance().openLorsaFenWaiting(main, "voice_match", "unknown", ""); // the voice match's entry
        ActivityController<LorsaFenWaitingActivity> waiting = Robolectric.buildActivity(LorsaFenWaitingActivity.class,
                StartTest.nextStarted(main)).setup();
        ActivityController<LorsaFenCallActivity> call = Robolectric.buildActivity(LorsaFenCallActivity.class,
                MomentsTest.nextStartedOf(LorsaFenCallActivity.class, waiting.get())).setup();
        StartTest.waitFor(() -> !herApp.received.isEmpty());
        Map<String, Object> match = backend.store().videoCalls.get(0);
        RtcEngine herEngine = VideoCallTest.answer(herApp, herApp.received.get(0), her, new ArrayList<>(), new ArrayList<>());
        StartTest.waitFor(() -> "connected".equals(match.get("state")));
        for (int i = 0; i < 20; i++) {
            StartTest.aMomentLater(); // a call of twelve seconds
        }
        StartTest.click(R.id.voice_cancel);
        StartTest.aMomentLater();
        StartTest.click(R.id.continue_match_button); // 继续匹配 on the rating sheet of his hang-up

        ActivityController<LorsaFenWaitingActivity> again = Robolectric.buildActivity(LorsaFenWaitingActivity.class,
                MomentsTest.nextStartedOf(LorsaFenWaitingActivity.class, call.get())).setup();
        StartTest.waitFor(call.get()::isFinishing);
        call.pause().stop().destroy(); // as Android does with the finished call screen
        StartTest.waitFor(() -> backend.store().voiceMatchWaiting.contains(me)); // his app applies again: he waits
        assertFalse(again.get().isFinishing());
        herEngine.leaveChannel();
    }
}
