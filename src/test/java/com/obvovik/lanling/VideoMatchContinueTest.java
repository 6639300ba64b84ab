package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.bellenor.coudui.R;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaCallActivity;
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaWaitingNewActivity;

import in.srain.cube.request.JsonData;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RtmHub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The video match: after a woman left the match call, 继续匹配 on his rating sheet puts him back in the queue. */
@RunWith(RobolectricTestRunner.class)
public class VideoMatchContinueTest {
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
    public void continueMatchingOnHisRatingSheetTakesHimBackToTheQueue() throws Exception {
        backend.addUser("13913002301", "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13913002301", "Lan");
        String me = backend.store().userByPhone("13913002301").id;
        StartTest.waitFor(() -> RtmHub.isOnline(me));
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_coudui);
        ActivityController<RallaLiaWaitingNewActivity> waiting = Robolectric.buildActivity(RallaLiaWaitingNewActivity.class,
                MomentsTest.nextStartedOf(RallaLiaWaitingNewActivity.class, main)).setup();
        StartTest.waitFor(() -> backend.store().videoMatchWaiting.contains(me));

        // her app picks him and calls him with the match's params
        Store.User her = backend.addUser("13913002302", "Mei");
        her.sex = "WOMAN";
        JsonData params = pickedBy(new VideoCallTest.PeerApp(backend, her.id), "13913002302", me);
        ActivityController<RallaLiaCallActivity> call = Robolectric.buildActivity(RallaLiaCallActivity.class,
                MomentsTest.nextStartedOf(RallaLiaCallActivity.class, waiting.get())).setup();
        RtcEngine herEngine = joinedBy(params, her.id, me, "peer-app");
        backend.requestAs("13913002302", ApiUrls.callConnectedUrl, "fromUid=" + her.id); // her app: connected
        Map<String, Object> match = backend.store().videoCalls.get(0);
        for (int i = 0; i < 20; i++) {
            StartTest.aMomentLater(); // a call of twelve seconds
        }
        herEngine.leaveChannel(); // she leaves: his app asks him to rate her
        StartTest.waitFor(() -> "ended".equals(match.get("state")));
        StartTest.waitFor(() -> call.get().getSupportFragmentManager().findFragmentByTag("EvaluateDialogFragment") != null);
        StartTest.waitFor(() -> !backend.store().videoMatchWaiting.contains(me));
        StartTest.aMomentLater();
        StartTest.click(R.id.continue_match_button);

        ActivityController<RallaLiaWaitingNewActivity> again = Robolectric.buildActivity(RallaLiaWaitingNewActivity.class,
                MomentsTest.nextStartedOf(RallaLiaWaitingNewActivity.class, call.get())).setup();
        StartTest.waitFor(() -> backend.store().videoMatchWaiting.contains(me)); // he waits in the queue again
        assertFalse(again.get().isFinishing());
        StartTest.waitFor(call.get()::isFinishing);
        call.pause().stop().destroy(); // as Android does with the finished call screen

        // at once another woman's app picks him: his app takes her match call and joins its channel
        Store.User next = backend.addUser("13913002303", "Yun");
        next.sex = "WOMAN";
        VideoCallTest.PeerApp nextApp = new VideoCallTest.PeerApp(backend, next.id);
        JsonData nextParams = pickedBy(nextApp, "13913002303", me);
        StartTest.aMomentLater();
        assertEquals(new ArrayList<String>(), nextApp.refusedResponses); // not turned away as busy
        Robolectric.buildActivity(RallaLiaCallActivity.class, MomentsTest.nextStartedOf(RallaLiaCallActivity.class, again.get())).setup();
        joinedBy(nextParams, next.id, me, "peer-app-2");
    }

    /** A woman's app applies for him in the video match and sends him its call invitation: the match's params. */
    private static JsonData pickedBy(VideoCallTest.PeerApp app, String phone, String me) throws Exception {
        JsonData params = JsonData.create(backend.requestAs(phone, ApiUrls.VIDEO_MATCH_APPLY_URL, "toUid=" + me))
                .optJson("data");
        LocalInvitation invitation = app.client.getRtmCallManager().createLocalInvitation(me);
        invitation.setChannelId(params.optString("channelId"));
        invitation.setContent(params.toString());
        app.client.getRtmCallManager().sendLocalInvitation(invitation, null);
        return params;
    }

    /** Her engine joins the match's channel; once his app has joined it too. */
    private static RtcEngine joinedBy(JsonData params, String herId, String me, String name) throws Exception {
        boolean[] heJoined = new boolean[1];
        RtcEngine engine = RtcEngine.create(RuntimeEnvironment.getApplication(), name, new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                heJoined[0] |= uid == Integer.parseInt(me);
            }
        });
        engine.joinChannel(params.optJson("fromUser").optString("token"), params.optString("channelId"), null,
                Integer.parseInt(herId));
        StartTest.waitFor(() -> heJoined[0]);
        return engine;
    }
}
