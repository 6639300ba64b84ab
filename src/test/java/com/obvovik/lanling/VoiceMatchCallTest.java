package com.obvovik.lanling;

import android.graphics.drawable.Drawable;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.lorsafen.activity.LorsaFenCallActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import in.srain.cube.views.CheckImageButton;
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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Calls: she takes a man's voice-match order from its card; the match call connects them until she hangs up, which ends it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMatchCallTest {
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
    public void sheTakesHisOrderAndTheMatchCallConnectsThemUntilSheHangsUp() throws Exception {
        Store.User her = backend.addUser("13913001001", "Mei");
        her.sex = "WOMAN";
        MainActivity main = StartTest.mainAs(backend, "13913001001", "Mei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED && RtmHub.isOnline(her.id));
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }
        Store.User man = backend.addUser("13913001002", "Lan");
        VideoCallTest.PeerApp hisApp = new VideoCallTest.PeerApp(backend, man.id);
        GrabOrderTest.dispatch(backend, "13913001002", "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.grab_order_accept);
        ActivityController<LorsaFenCallActivity> call = Robolectric.buildActivity(LorsaFenCallActivity.class,
                MomentsTest.nextStartedOf(LorsaFenCallActivity.class, main)).setup();

        // her app calls him over RTM; his app answers and joins the channel
        StartTest.waitFor(() -> !hisApp.received.isEmpty());
        RemoteInvitation invitation = hisApp.received.get(0);
        Map<String, Object> match = backend.store().videoCalls.get(0);
        assertEquals(match.get("channelId"), invitation.getChannelId());
        assertEquals(her.id, invitation.getCallerId());
        List<Integer> joined = new ArrayList<>();
        List<Integer> left = new ArrayList<>();
        RtcEngine hisEngine = VideoCallTest.answer(hisApp, invitation, man, joined, left);
        StartTest.waitFor(() -> joined.contains(Integer.parseInt(her.id)));
        StartTest.waitFor(() -> "connected".equals(match.get("state")));
        StartTest.waitFor(() -> call.get().findViewById(R.id.voice_time).isShown()); // the call's clock runs
        StartTest.waitFor(() -> VoiceRoomTest.findText(call.get().getWindow().getDecorView(), "Lan") != null); // whom she talks to

        // she turns hands-free on: its picture shows it
        CheckImageButton handsFree = call.get().findViewById(R.id.voice_hands_free);
        Drawable off = handsFree.getDrawable().getCurrent();
        StartTest.aMomentLater();
        StartTest.click(R.id.voice_hands_free);
        assertTrue(handsFree.isChecked());
        assertNotSame(off, handsFree.getDrawable().getCurrent());

        StartTest.aMomentLater();
        StartTest.click(R.id.voice_cancel);
        StartTest.waitFor(call.get()::isFinishing);
        // her app's hang-up report ends the match call; it files no report of him
        StartTest.waitFor(() -> "ended".equals(match.get("state")));
        assertEquals("hangup", match.get("hangupType"));
        assertEquals(her.id, match.get("hangupBy"));
        assertTrue(backend.store().reports().isEmpty());
        call.pause().stop().destroy();
        StartTest.waitFor(() -> left.contains(Integer.parseInt(her.id)));
        hisEngine.leaveChannel();
    }
}
