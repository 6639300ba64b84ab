package com.obvovik.lanling;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.bellenor.coudui.R;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaCallActivity;
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaWaitingNewActivity;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RemoteInvitation;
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
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The video match, the woman's side: she picks a waiting man from the centre button's list and the match call connects them. */
@RunWith(RobolectricTestRunner.class)
public class VideoMatchPickTest {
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
    public void sheTapsAWaitingManAndTheMatchCallConnectsThemUntilSheHangsUp() throws Exception {
        Store.User man = backend.addUser("13913001301", "Lan");
        man.sex = "MAN";
        VideoCallTest.PeerApp hisApp = new VideoCallTest.PeerApp(backend, man.id);
        backend.requestAs("13913001301", ApiUrls.D7, ""); // he waits in the video match
        backend.addUser("13913001302", "Mei").sex = "WOMAN";
        MainActivity main = StartTest.mainAs(backend, "13913001302", "Mei");
        String me = backend.store().userByPhone("13913001302").id;
        StartTest.waitFor(() -> RtmHub.isOnline(me));
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_coudui);
        ActivityController<RallaLiaWaitingNewActivity> waiting = Robolectric.buildActivity(RallaLiaWaitingNewActivity.class,
                MomentsTest.nextStartedOf(RallaLiaWaitingNewActivity.class, main)).setup();
        View[] row = new View[1];
        StartTest.waitFor(() -> (row[0] = VoiceRoomTest.findText(waiting.get().getWindow().getDecorView(), "Lan")) != null);
        while (!(row[0].getParent() instanceof RecyclerView)) {
            row[0] = (View) row[0].getParent();
        }
        StartTest.aMomentLater();
        StartTest.aMomentLater(); // the row's button takes taps 750 ms after it is made
        ScreenText.tapView(row[0].findViewById(R.id.iv_rob));

        ActivityController<RallaLiaCallActivity> call = Robolectric.buildActivity(RallaLiaCallActivity.class,
                MomentsTest.nextStartedOf(RallaLiaCallActivity.class, waiting.get())).setup();
        assertTrue(waiting.get().isFinishing());
        assertTrue(backend.store().videoMatchWaiting.isEmpty());
        StartTest.waitFor(() -> !hisApp.received.isEmpty()); // her app calls him over RTM
        StartTest.waitFor(() -> VoiceRoomTest.findText(call.get().getWindow().getDecorView(), "Lan") != null); // whom she calls
        RemoteInvitation invitation = hisApp.received.get(0);
        Map<String, Object> match = backend.store().videoCalls.get(0);
        assertEquals(match.get("channelId"), invitation.getChannelId());
        assertEquals(me, invitation.getCallerId());
        List<Integer> joined = new ArrayList<>();
        List<Integer> left = new ArrayList<>();
        RtcEngine hisEngine = VideoCallTest.answer(hisApp, invitation, man, joined, left);
        StartTest.waitFor(() -> joined.contains(Integer.parseInt(me)));
        StartTest.waitFor(() -> "connected".equals(match.get("state")));

        for (int i = 0; i < 10; i++) {
            StartTest.aMomentLater(); // past the first order check: the match still pays
        }
        assertTrue(!call.get().isFinishing());
        assertTrue(ScreenText.describe(), ScreenText.tap("美颜")); // the beauty panel opens over the video
        StartTest.aMomentLater();
        View panel = call.get().findViewById(R.id.face_unity_view);
        assertTrue(ScreenText.tappable(panel) && panel.getHeight() > 0);
        assertTrue(ScreenText.tap("收起美颜")); // its header closes it
        StartTest.aMomentLater();
        assertTrue(!panel.isShown());
        StartTest.click(R.id.voice_call_hangup);
        assertTrue(ScreenText.describe(), ScreenText.tap(call.get().getString(R.string.action_confirm)));
        StartTest.waitFor(call.get()::isFinishing);
        call.pause().stop().destroy();
        StartTest.waitFor(() -> left.contains(Integer.parseInt(me)));
        // his app reports that she left: the match ends
        backend.requestAs("13913001301", ApiUrls.callHangupUrl, "anotherUid=" + me + "&typeForLog=unknown");
        assertEquals("ended", match.get("state"));
        hisEngine.leaveChannel();
    }
}
