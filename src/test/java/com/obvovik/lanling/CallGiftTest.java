package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity;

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

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Calls: the gifts he sends her during their video call play on her call screen one after another, and her app reports each bill received. */
@RunWith(RobolectricTestRunner.class)
public class CallGiftTest {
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
    public void theGiftsHeSendsDuringTheirVideoCallPlayInTurnOnHerScreenAndEachBillIsMarkedReceived() throws Exception {
        Store.User her = backend.addUser("13913001501", "Mei");
        her.sex = "WOMAN";
        her.extra.put("videoCallEnable", "true");
        Store.User man = backend.addUser("13913001502", "Lan");
        man.sex = "MAN";
        backend.adminCreditCoins("13913001502", 1000);
        MainActivity main = StartTest.mainAs(backend, "13913001501", "Mei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED && RtmHub.isOnline(her.id));
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }

        // his app calls her; she answers on her phone
        VideoCallTest.PeerApp hisApp = new VideoCallTest.PeerApp(backend, man.id);
        JsonData params = JsonData.create(backend.requestAs("13913001502", ApiUrls.GET_VIDEO_CALL_PARAMS, "toUid=" + her.id))
                .optJson("data");
        LocalInvitation invitation = hisApp.client.getRtmCallManager().createLocalInvitation(her.id);
        invitation.setChannelId(params.optString("channelId"));
        invitation.setContent(params.toString());
        hisApp.client.getRtmCallManager().sendLocalInvitation(invitation, null);
        Robolectric.buildActivity(VideoCallActivity.class, MomentsTest.nextStartedOf(VideoCallActivity.class, main)).setup();
        boolean[] sheJoined = new boolean[1];
        RtcEngine hisEngine = RtcEngine.create(RuntimeEnvironment.getApplication(), "peer-app", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                sheJoined[0] |= uid == Integer.parseInt(her.id);
            }
        });
        assertEquals(0, hisEngine.joinChannel(params.optJson("fromUser").optString("token"), params.optString("channelId"),
                null, Integer.parseInt(man.id)));
        StartTest.aMomentLater();
        StartTest.click(R.id.voice_receive_answer);
        StartTest.waitFor(() -> sheJoined[0]);

        // his app gives two gifts and sends their chat messages, the second while the first plays
        for (String gift : new String[] {"gift_heart", "gift_rose"}) {
            JsonData bill = JsonData.create(backend.requestAs("13913001502", ApiUrls.USER_GIFT_GIVE_AND_SEND_MESSAGE,
                    "toUid=" + her.id + "&productId=" + gift + "&productCount=1&from=user")).optJson("data").optJson("list").optJson(0);
            LocalNim.deliverIncoming(LocalNim.customMessage(man.id, man.id, SessionTypeEnum.P2P,
                    "{\"type\":1003,\"attrs\":{\"gift\":" + bill + "}}"));
        }
        // each plays in turn: the second follows the first's animation, and both bills are marked received
        for (Map<String, Object> stored : backend.store().giftBills) {
            StartTest.waitFor(() -> stored.containsKey("receivedTime"));
        }
        assertEquals(2, backend.store().giftBills.size());
        hisEngine.leaveChannel();
    }
}
