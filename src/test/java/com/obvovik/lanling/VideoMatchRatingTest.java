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

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The video match, the man's side: he waits from the centre button, a woman picks him, the match
 * call rings on his phone and connects; after she leaves he rates her.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMatchRatingTest {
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
    public void aWomanPicksHimTheMatchCallConnectsAndAfterSheLeavesHeRatesHer() throws Exception {
        backend.addUser("13913001401", "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13913001401", "Lan");
        String me = backend.store().userByPhone("13913001401").id;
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
        Store.User her = backend.addUser("13913001402", "Mei");
        her.sex = "WOMAN";
        VideoCallTest.PeerApp herApp = new VideoCallTest.PeerApp(backend, her.id);
        JsonData params = JsonData.create(backend.requestAs("13913001402", ApiUrls.VIDEO_MATCH_APPLY_URL, "toUid=" + me))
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
        assertEquals(0, herEngine.joinChannel(params.optJson("fromUser").optString("token"), params.optString("channelId"),
                null, Integer.parseInt(her.id)));
        StartTest.waitFor(() -> heJoined[0]); // his app answered and joined the channel
        backend.requestAs("13913001402", ApiUrls.callConnectedUrl, "fromUid=" + her.id); // her app: connected
        Map<String, Object> match = backend.store().videoCalls.get(0);
        assertEquals("connected", match.get("state"));

        for (int i = 0; i < 20; i++) {
            StartTest.aMomentLater(); // a call of twelve seconds
        }
        herEngine.leaveChannel(); // she leaves: his app reports it and asks him to rate her
        StartTest.waitFor(() -> "ended".equals(match.get("state")));
        StartTest.waitFor(() -> call.get().getSupportFragmentManager().findFragmentByTag("EvaluateDialogFragment") != null);
        StartTest.aMomentLater();
        StartTest.click(R.id.like);
        StartTest.waitFor(() -> match.get("evaluation") != null);
        assertEquals(Map.of("by", me, "evaluate", "good"), match.get("evaluation"));
    }
}
