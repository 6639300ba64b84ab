package com.obvovik.lanling;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Checkable;
import android.widget.ImageButton;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.feature.voicecall.activity.VoiceCallActivity;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RemoteInvitation;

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

/** Calls: a 1-to-1 voice call from a woman's profile, at her voice price: it rings, connects, he hangs up. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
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
    public void aVoiceCallFromHerProfileConnectsAndHisHangUpEndsAndChargesIt() throws Exception {
        Store.User callee = backend.addUser("13913000601", "Mei");
        callee.extra.put("voiceCallEnable", "true");
        callee.extra.put("voiceCallPrice", "30");
        VideoCallTest.PeerApp calleeApp = new VideoCallTest.PeerApp(backend, callee.id);
        UserActivity profile = VideoCallTest.profileOfCallee(backend, callee, "13913000602");
        String me = backend.store().userByPhone("13913000602").id;
        backend.adminCreditCoins("13913000602", 100);

        StartTest.click(R.id.av_call);
        StartTest.waitFor(() -> ScreenText.describe().contains("30金币/分钟"));
        StartTest.aMomentLater();
        StartTest.click(R.id.voice_call);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(profile)) != null);
        assertEquals(VoiceCallActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<VoiceCallActivity> controller = Robolectric.buildActivity(VoiceCallActivity.class, next[0]).setup();
        StartTest.waitFor(() -> !calleeApp.received.isEmpty());
        RemoteInvitation invitation = calleeApp.received.get(0);
        Map<String, Object> placed = backend.store().videoCalls.get(0);
        assertEquals("voice", placed.get("kind"));
        assertEquals(placed.get("channelId"), invitation.getChannelId());
        assertEquals(me, invitation.getCallerId());

        List<Integer> joined = new ArrayList<>();
        List<Integer> left = new ArrayList<>();
        RtcEngine herEngine = VideoCallTest.answer(calleeApp, invitation, callee, joined, left);
        StartTest.waitFor(() -> joined.contains(Integer.parseInt(me)));
        StartTest.waitFor(() -> "connected".equals(placed.get("state")));
        StartTest.waitFor(() -> controller.get().findViewById(R.id.voice_time).isShown()); // the call's clock runs

        // he mutes himself: the mute's picture shows it
        ImageButton mute = controller.get().findViewById(R.id.voice_mute);
        Drawable unmuted = mute.getDrawable().getCurrent();
        StartTest.aMomentLater();
        StartTest.click(R.id.voice_mute);
        assertTrue(((Checkable) mute).isChecked());
        assertNotSame(unmuted, mute.getDrawable().getCurrent());

        // he hangs up: the screen closes, leaves the channel and records the call in their chat
        for (int i = 0; i < 5; i++) {
            StartTest.aMomentLater(); // a call of a few seconds
        }
        StartTest.click(R.id.voice_cancel);
        StartTest.waitFor(controller.get()::isFinishing);
        controller.pause().stop().destroy();
        StartTest.waitFor(() -> left.contains(Integer.parseInt(me)));
        StartTest.waitFor(() -> LocalNim.messagesOf(callee.id, SessionTypeEnum.P2P).stream().anyMatch(m -> m.getFromAccount().equals(me)
                && m.getAttachment() != null && m.getAttachment().toJson(false).contains("\"type\":\"call\"")));
        // her app reports that he left; the call ends, charged a minute at her voice price
        backend.requestAs("13913000601", ApiUrls.CALL_HANGUP_URL, "anotherUid=" + me + "&typeForLog=other_disconnect");
        assertEquals("ended", placed.get("state"));
        assertEquals(30L, placed.get("coins"));
        assertEquals(70L, backend.store().userByPhone("13913000602").coins);
        herEngine.leaveChannel();
    }
}
