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
        VideoCallTest.PeerApp herApp = new VideoCallTest.PeerApp(backend, her.id);
        JsonData params = JsonData.create(backend.requestAs("13913002302", ApiUrls.VIDEO_MATCH_APPLY_URL, "toUid=" + me))
                .optJson("data");
        LocalInvitation invitation = herApp.client.getRtmCallManager().createLocalInvitation(me);
        invitation.setChannelId(params.optString("channelId"));
        invitation.setContent(params.toString());
        herApp.client.getRtmCallManager().sendLocalInvitation(invitation, null);
        ActivityController<RallaLiaCallActivity> call = Robolectric.buildActivity(RallaLiaCallActivity.class,
                MomentsTest.nextStartedOf(RallaLiaCallActivity.class, waiting.get())).setup();
        boolean[] heJoined = new boolean[1];
        RtcEngine herEngine = RtcEngine.create(RuntimeEnvironment.getApplication(), "peer-app", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                heJoined[0] |= uid == Integer.parseInt(me);
            }
        });
        herEngine.joinChannel(params.optJson("fromUser").optString("token"), params.optString("channelId"), null,
                Integer.parseInt(her.id));
        StartTest.waitFor(() -> heJoined[0]);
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
        JsonData nextParams = JsonData.create(backend.requestAs("13913002303", ApiUrls.VIDEO_MATCH_APPLY_URL, "toUid=" + me))
                .optJson("data");
        LocalInvitation nextInvitation = nextApp.client.getRtmCallManager().createLocalInvitation(me);
        nextInvitation.setChannelId(nextParams.optString("channelId"));
        nextInvitation.setContent(nextParams.toString());
        nextApp.client.getRtmCallManager().sendLocalInvitation(nextInvitation, null);
        StartTest.aMomentLater();
        assertEquals(new ArrayList<String>(), nextApp.refusedResponses); // not turned away as busy
        Robolectric.buildActivity(RallaLiaCallActivity.class, MomentsTest.nextStartedOf(RallaLiaCallActivity.class, again.get())).setup();
        boolean[] heJoinedNext = new boolean[1];
        RtcEngine nextEngine = RtcEngine.create(RuntimeEnvironment.getApplication(), "peer-app-2", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                heJoinedNext[0] |= uid == Integer.parseInt(me);
            }
        });
        nextEngine.joinChannel(nextParams.optJson("fromUser").optString("token"), nextParams.optString("channelId"), null,
                Integer.parseInt(next.id));
        StartTest.waitFor(() -> heJoinedNext[0]);
    }
}
