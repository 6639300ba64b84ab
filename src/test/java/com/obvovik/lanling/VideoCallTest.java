package com.obvovik.lanling;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.base.model.User;
import com.obvovik.lib_av.datamodel.CallParams;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity;
import com.obvovik.lanling.router.Router;

import in.srain.cube.request.JsonData;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmHub;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 1-to-1 video calls: started from a user's profile or her card on the video-chat tab, signalled over RTM to the callee's app. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the profile call case first, before any other case of this JVM leaves state behind
public class VideoCallTest {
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
        StartTest.grantPhoneStateOnDevice();
        // what the user allows when the call screen asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The other user's app, as far as calls go: its RTM client, logged in with its call token. */
    static final class PeerApp implements RtmCallEventListener {
        final RtmClient client;
        final List<RemoteInvitation> received = new ArrayList<>();
        final List<RemoteInvitation> canceled = new ArrayList<>();
        /** The answers of her own invitations that were refused. */
        final List<String> refusedResponses = new ArrayList<>();
        void refuse(RemoteInvitation invitation, String response) {
            invitation.setResponse(response);
            client.getRtmCallManager().refuseRemoteInvitation(invitation, null);
        }

        PeerApp(LocalBackend backend, String uid) throws Exception {
            client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "peer-app", new QuietClient());
            client.getRtmCallManager().setEventListener(this);
            String[] failed = new String[1];
            client.login(backend.store().rtmTokenFor(uid), uid, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                }

                @Override
                public void onFailure(ErrorInfo e) {
                    failed[0] = e.getErrorDescription();
                }
            });
            assertEquals(null, failed[0]);
        }

        @Override
        public void onRemoteInvitationReceived(RemoteInvitation invitation) {
            received.add(invitation);
        }

        @Override
        public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
            canceled.add(invitation);
        }

        @Override public void onLocalInvitationReceivedByPeer(LocalInvitation i) {}
        @Override public void onLocalInvitationAccepted(LocalInvitation i, String response) {}
        @Override public void onLocalInvitationRefused(LocalInvitation i, String response) {
            refusedResponses.add(response);
        }
        @Override public void onLocalInvitationCanceled(LocalInvitation i) {}
        @Override public void onLocalInvitationFailure(LocalInvitation i, int errorCode) {}
        @Override public void onRemoteInvitationAccepted(RemoteInvitation i) {}
        @Override public void onRemoteInvitationRefused(RemoteInvitation i) {}
        @Override public void onRemoteInvitationFailure(RemoteInvitation i, int errorCode) {}
    }

    static final class QuietClient implements RtmClientListener {
        @Override public void onConnectionStateChanged(int state, int reason) {}
        @Override public void onMessageReceived(RtmMessage message, String peerId) {}
        @Override public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) {}
        @Override public void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) {}
        @Override public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {}
        @Override public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {}
        @Override public void onTokenExpired() {}
        @Override public void onPeersOnlineStatusChanged(Map<String, Integer> status) {}
    }

    /** A woman who takes video calls; the caller logs in from the start and opens her profile. */
    /** A man's app (phone) video-calls her: the call's params from the backend, sent as an RTM invitation. */
    static void callFromAMan(LocalBackend backend, String phone, Store.User her) throws Exception {
        backend.addUser(phone, "Lan").sex = "MAN";
        backend.adminCreditCoins(phone, 100);
        PeerApp hisApp = new PeerApp(backend, backend.store().userByPhone(phone).id);
        JsonData params = JsonData.create(backend.requestAs(phone, ApiUrls.GET_VIDEO_CALL_PARAMS, "toUid=" + her.id)).optJson("data");
        LocalInvitation invitation = hisApp.client.getRtmCallManager().createLocalInvitation(her.id);
        invitation.setChannelId(params.optString("channelId"));
        invitation.setContent(params.toString());
        hisApp.client.getRtmCallManager().sendLocalInvitation(invitation, null);
    }

    static UserActivity profileOfCallee(LocalBackend backend, Store.User callee, String callerPhone) {
        callee.sex = "WOMAN";
        callee.extra.put("videoCallEnable", "true"); // answering on (the video-call setting)
        backend.addUser(callerPhone, "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, callerPhone, "Lan");
        Store.User me = backend.store().userByPhone(callerPhone);
        StartTest.waitFor(() -> RtmHub.isOnline(me.id)); // the app logs its call client in after login
        while (StartTest.nextStarted(main) != null) {
            // screens started before the profile
        }
        User peer = User.fromJson(JsonData.create("{\"id\":\"" + callee.id + "\",\"name\":\"" + callee.name + "\"}"));
        Router.getInstance().openUserProfile(main, peer, false, "default", "", false);
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, StartTest.nextStarted(main)).setup().get();
        StartTest.waitFor(() -> backend.calls().contains("/api/user/home/page"));
        TextView giftWall = profile.findViewById(R.id.gift_wall_title);
        StartTest.waitFor(() -> "为她点亮礼物墙".contentEquals(giftWall.getText())); // the page shows her, as the reply has it
        StartTest.aMomentLater();
        return profile;
    }

    /** On the profile: the call button, then "video call" in the sheet that shows the callee's price. */
    static void tapVideoCall(UserActivity profile) {
        StartTest.click(R.id.av_call);
        StartTest.waitFor(() -> ScreenText.describe().contains("50金币/分钟"));
        StartTest.aMomentLater();
        StartTest.click(R.id.video_call);
    }

    /** The call screen that the tap on "video call" opened, with the invitation the callee's app received. */
    static ActivityController<VideoCallActivity> callScreenAfterTap(UserActivity profile, PeerApp calleeApp) {
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(profile)) != null);
        assertEquals(VideoCallActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<VideoCallActivity> screen = Robolectric.buildActivity(VideoCallActivity.class, next[0]).setup();
        StartTest.waitFor(() -> !calleeApp.received.isEmpty());
        return screen;
    }

    /**
     * Her app accepts the invitation and joins its channel with her token; gives her RTC engine,
     * which notes who joins and leaves the channel.
     */
    static RtcEngine answer(PeerApp calleeApp, RemoteInvitation invitation, Store.User callee,
            List<Integer> joined, List<Integer> left) throws Exception {
        JsonData params = JsonData.create(invitation.getContent());
        RtcEngine herEngine = RtcEngine.create(RuntimeEnvironment.getApplication(), "peer-app", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                joined.add(uid);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                left.add(uid);
            }
        });
        calleeApp.client.getRtmCallManager().acceptRemoteInvitation(invitation, null);
        assertEquals(0, herEngine.joinChannel(params.optJson("toUser").optString("token"), invitation.getChannelId(), null,
                Integer.parseInt(callee.id)));
        return herEngine;
    }

    @Test
    public void aVideoCallFromAProfileRingsTheCalleeEndsWhenSheRefusesConnectsWhenSheAnswersAndHisPhoneRingsForHerCall() throws Exception {
        Store.User callee = backend.addUser("13911000001", "Mei");
        backend.adminGoddessVerdict("13911000001", true); // a host an operator approved: the video-chat tab shows her card
        PeerApp calleeApp = new PeerApp(backend, callee.id);
        UserActivity profile = profileOfCallee(backend, callee, "13911000002");
        String me = backend.store().userByPhone("13911000002").id;
        backend.adminCreditCoins("13911000002", 100);

        tapVideoCall(profile);
        ActivityController<VideoCallActivity> controller = callScreenAfterTap(profile, calleeApp);
        VideoCallActivity screen = controller.get();
        RemoteInvitation invitation = calleeApp.received.get(0);
        assertEquals(me, invitation.getCallerId());
        Map<String, Object> placed = backend.store().videoCalls.get(0);
        assertEquals(placed.get("channelId"), invitation.getChannelId());
        assertEquals(callee.id, placed.get("toUid"));
        TextView status = screen.findViewById(R.id.voice_status);
        assertEquals(screen.getString(R.string.video_call_inviting), status.getText().toString());
        assertTrue(status.isShown());
        assertTrue(screen.findViewById(R.id.voice_call_hangup).isShown() // ringing: his hangup, not the answer nor the call's controls
                && !screen.findViewById(R.id.voice_receive_answer).isShown() && !screen.findViewById(R.id.voice_calling_hangup).isShown());

        calleeApp.refuse(invitation, "normal"); // she declines on her phone
        StartTest.waitFor(screen::isFinishing);
        controller.pause().stop().destroy(); // as Android does with a finished screen
        StartTest.waitFor(() -> "ended".equals(placed.get("state")));
        assertEquals("refuse", placed.get("hangupType"));

        // a few seconds later (the ended call's audio state is cleared 2 s after its screen closes) he
        // calls again; this time her app accepts and joins the channel with her token and uid
        for (int i = 0; i < 4; i++) {
            StartTest.aMomentLater();
        }
        tapVideoCall(profile);
        controller = callScreenAfterTap(profile, calleeApp);
        VideoCallActivity again = controller.get();
        RemoteInvitation second = calleeApp.received.get(1);
        Map<String, Object> answered = backend.store().videoCalls.get(1);
        List<Integer> joined = new ArrayList<>();
        List<Integer> left = new ArrayList<>();
        RtcEngine herEngine = answer(calleeApp, second, callee, joined, left);

        StartTest.waitFor(() -> joined.contains(Integer.parseInt(me))); // his app joined the channel
        StartTest.waitFor(() -> "connected".equals(answered.get("state")));
        assertTrue(again.findViewById(R.id.voice_calling_hangup).isShown());
        assertTrue(!again.findViewById(R.id.waiting_layout).isShown());
        assertTrue(!again.findViewById(R.id.voice_status).isShown() && !again.findViewById(R.id.voice_call_hangup).isShown()); // no ringing state
        StartTest.aMomentLater();
        assertTrue(ScreenText.describe(), ScreenText.tap("美颜")); // the beauty panel opens over the video
        StartTest.aMomentLater();
        android.view.View panel = again.findViewById(R.id.face_unity_view);
        assertTrue(ScreenText.tappable(panel) && panel.getHeight() > 0);
        assertTrue(ScreenText.tap("收起美颜")); // its header closes it
        StartTest.aMomentLater();
        assertTrue(!panel.isShown());

        // in the call, a gift his 100 coins don't pay for: the video call's first-charge offer
        backend.latencyMs = 300; // a phone's network: the panel lays out its gift pages before the list comes
        StartTest.aMomentLater();
        StartTest.click(R.id.voice_calling_gift);
        StartTest.waitFor(() -> backend.calls().contains("/api/gift/list"));
        StartTest.aMomentLater();
        backend.latencyMs = 0;
        android.view.View[] ring = new android.view.View[1];
        StartTest.waitFor(() -> (ring[0] = LuckChestTest.giftCell(ScreenText.roots().get(ScreenText.roots().size() - 1), "钻戒")) != null);
        ScreenText.tapView(ring[0]);
        StartTest.aMomentLater();
        StartTest.click(R.id.send_button);
        String offer = "CoinRechargeWithFirstChargeDialogFragment";
        StartTest.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag(offer) != null);
        assertEquals("video_call", again.getSupportFragmentManager().findFragmentByTag(offer).requireArguments().getString("from"));
        StartTest.aMomentLater();
        StartTest.click(R.id.close);

        StartTest.aMomentLater();
        StartTest.click(R.id.voice_calling_hangup);
        assertTrue(ScreenText.describe(), ScreenText.tap(again.getString(R.string.action_confirm)));
        StartTest.waitFor(again::isFinishing);
        controller.pause().stop().destroy();
        StartTest.waitFor(() -> "ended".equals(answered.get("state")));
        assertEquals("hangup", answered.get("hangupType"));
        assertEquals(me, answered.get("hangupBy"));
        StartTest.waitFor(() -> left.contains(Integer.parseInt(me))); // and left it
        herEngine.leaveChannel();

        // later she calls him: his phone shows the incoming call, and he declines it
        for (int i = 0; i < 4; i++) {
            StartTest.aMomentLater();
        }
        LocalInvitation back = calleeApp.client.getRtmCallManager().createLocalInvitation(me);
        back.setChannelId("video_from_" + callee.id);
        back.setContent("{\"type\":\"videoCall\",\"channelId\":\"video_from_" + callee.id + "\",\"fromUser\":{\"uid\":\""
                + callee.id + "\",\"token\":\"t1\"},\"toUser\":{\"uid\":\"" + me + "\",\"token\":\"t2\"},\"payload\":{\"scenario\":\"videoCall\"}}");
        calleeApp.client.getRtmCallManager().sendLocalInvitation(back, null);
        Intent[] incoming = new Intent[1];
        StartTest.waitFor(() -> (incoming[0] = StartTest.nextStarted(profile)) != null);
        assertEquals(VideoCallActivity.class.getName(), incoming[0].getComponent().getClassName());
        ActivityController<VideoCallActivity> ringingScreen = Robolectric.buildActivity(VideoCallActivity.class, incoming[0]).setup();
        VideoCallActivity ringing = ringingScreen.get();
        TextView invited = ringing.findViewById(R.id.voice_status);
        assertEquals(ringing.getString(R.string.video_call_invited), invited.getText().toString());
        assertTrue(!ringing.findViewById(R.id.voice_calling_gift).isShown() && !ringing.findViewById(R.id.voice_call_hangup).isShown());
        StartTest.aMomentLater();
        StartTest.click(R.id.voice_receive_hangup);
        StartTest.waitFor(() -> !calleeApp.refusedResponses.isEmpty());
        assertEquals("normal", calleeApp.refusedResponses.get(0));
        assertTrue(ringing.isFinishing());
        ringingScreen.pause().stop().destroy();

        // back on the main screen's video-chat tab: her card opens her page, and its call button rings her
        profile.finish();
        for (int i = 0; i < 4; i++) {
            StartTest.aMomentLater();
        }
        StartTest.click(R.id.bottom_button_fate);
        StartTest.waitFor(() -> ScreenText.roots().stream().map(root -> (TextView) root.findViewById(R.id.tv_name))
                .anyMatch(name -> name != null && name.isShown() && "Mei".contentEquals(name.getText())));
        StartTest.aMomentLater();
        StartTest.click(R.id.iv_bg);
        Intent page = MomentsTest.nextStartedOf(UserActivity.class, profile);
        assertEquals(callee.id, ((User) page.getSerializableExtra("key_user")).getUid());
        StartTest.aMomentLater();
        StartTest.click(R.id.iv_start_video_chat);
        Robolectric.buildActivity(VideoCallActivity.class, MomentsTest.nextStartedOf(VideoCallActivity.class, profile)).setup();
        StartTest.waitFor(() -> calleeApp.received.size() == 3);
        assertEquals(me, calleeApp.received.get(2).getCallerId());
        assertEquals(callee.id, backend.store().videoCalls.get(2).get("toUid"));
    }

    @Test
    public void anInvitationWhoseCalleeHasAnEmptyTokenKeepsTheCalleesUid() {
        // as the call message format has it: the callee's entry with his uid and an empty token
        CallParams params = CallParams.Companion.fromJson(JsonData.create("{\"type\":\"videoCall\",\"channelId\":\"c1\","
                + "\"fromUser\":{\"uid\":\"7\",\"token\":\"t1\"},\"toUser\":{\"uid\":\"8\",\"token\":\"\"},\"payload\":{}}"));
        assertEquals("8", params.getToUser().getUid());
    }
}
