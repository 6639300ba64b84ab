package com.obvovik.lanling;

import android.view.View;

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
import static org.junit.Assert.assertTrue;

/**
 * Calls: after a voice match call he hung up, his rating sheet's report sheet submits only with a
 * reason ticked (its submit sends the ticked reason).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMatchReportTest {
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
    public void afterTheMatchCallHisReportSheetSubmitsOnlyWithAReasonTicked() throws Exception {
        Store.User her = backend.addUser("13913001011", "Mei");
        her.sex = "WOMAN";
        VideoCallTest.PeerApp herApp = new VideoCallTest.PeerApp(backend, her.id);
        backend.requestAs("13913001011", ApiUrls.lorsaFenApplyUrl, ""); // her app: she waits for a match
        backend.addUser("13913001012", "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13913001012", "Lan");
        String me = backend.store().userByPhone("13913001012").id;
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED && RtmHub.isOnline(me));
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }
        Router.getInstance().openLorsaFenWaiting(main, "voice_match", "unknown", "");
        ActivityController<LorsaFenWaitingActivity> waiting = Robolectric.buildActivity(LorsaFenWaitingActivity.class,
                StartTest.nextStarted(main)).setup();
        // his app's apply matches him with her, and he calls her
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
        StartTest.click(R.id.report); // on the rating sheet of his hang-up

        View submit = CallEvaluateTest.find(R.id.submit_button);
        assertFalse(submit.isEnabled()); // no reason ticked: nothing to submit
        String harass = main.getString(com.bellenor.coudui.R.string.report_reason_harass);
        assertTrue(ScreenText.describe(), ScreenText.tap(harass));
        StartTest.waitFor(submit::isEnabled);
        assertTrue(ScreenText.tap(harass)); // unticked again
        StartTest.waitFor(() -> !submit.isEnabled());
        herEngine.leaveChannel();
    }
}
