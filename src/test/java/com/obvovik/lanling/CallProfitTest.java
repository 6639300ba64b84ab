package com.obvovik.lanling;

import android.content.Intent;
import android.widget.TextView;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.coin.activity.CoinIncomeActivity;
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

/** Calls: a woman answers a man's video call; when he leaves it she sees the points it earned her, and her income counts them. */
@RunWith(RobolectricTestRunner.class)
public class CallProfitTest {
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

    /**
     * A woman (herPhone) logs in; a man (callerPhone, 120 coins) calls her from his app, she
     * answers, he leaves the call after a moment; gives her main screen, with the sheet that
     * shows her what the call earned.
     */
    static MainActivity profitSheetAfterACall(LocalBackend backend, String callerPhone, String herPhone) throws Exception {
        Store.User caller = backend.addUser(callerPhone, "Lan");
        caller.sex = "MAN";
        backend.adminCreditCoins(callerPhone, 120);
        Store.User me = backend.addUser(herPhone, "Mei");
        me.sex = "WOMAN";
        me.extra.put("videoCallEnable", "true");
        MainActivity main = StartTest.mainAs(backend, herPhone, "Mei");
        StartTest.waitFor(() -> RtmHub.isOnline(me.id));
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }

        // his app: the call's params from the backend, then the invitation to her
        VideoCallTest.PeerApp callerApp = new VideoCallTest.PeerApp(backend, caller.id);
        JsonData params = JsonData.create(backend.requestAs(callerPhone, ApiUrls.GET_VIDEO_CALL_PARAMS,
                "toUid=" + me.id + "&scenario=videoCall")).optJson("data");
        LocalInvitation invitation = callerApp.client.getRtmCallManager().createLocalInvitation(me.id);
        invitation.setChannelId(params.optString("channelId"));
        invitation.setContent(params.toString());
        callerApp.client.getRtmCallManager().sendLocalInvitation(invitation, null);

        Intent[] incoming = new Intent[1];
        StartTest.waitFor(() -> (incoming[0] = StartTest.nextStarted(main)) != null);
        assertEquals(VideoCallActivity.class.getName(), incoming[0].getComponent().getClassName());
        VideoCallActivity ringing = Robolectric.buildActivity(VideoCallActivity.class, incoming[0]).setup().get();
        StartTest.aMomentLater();
        StartTest.click(R.id.voice_receive_answer);
        RtcEngine hisEngine = RtcEngine.create(RuntimeEnvironment.getApplication(), "peer-app", new IRtcEngineEventHandler() {
        });
        hisEngine.joinChannel(params.optJson("fromUser").optString("token"), params.optString("channelId"), null,
                Integer.parseInt(caller.id));
        StartTest.waitFor(() -> !ringing.findViewById(R.id.waiting_layout).isShown()); // she sees him
        backend.requestAs(callerPhone, ApiUrls.VIDEO_CALL_CONNECTED, "fromUid=" + me.id + "&channelId="
                + params.optString("channelId")); // as his app reports it
        Map<String, Object> placed = backend.store().videoCalls.get(0);
        assertEquals("connected", placed.get("state"));
        StartTest.aMomentLater();
        hisEngine.leaveChannel(); // he ends the call

        StartTest.waitFor(() -> "ended".equals(placed.get("state")));
        StartTest.waitFor(ringing::isFinishing);
        StartTest.waitFor(() -> ScreenText.roots().stream().anyMatch(r -> r.findViewById(R.id.know_button) != null));
        return main;
    }

    @Test
    public void whenTheCallerLeavesSheSeesThePointsTheCallEarnedAndHerIncomeCountsThem() throws Exception {
        MainActivity main = profitSheetAfterACall(backend, "13913000401", "13913000402");
        assertEquals("other_disconnect", backend.store().videoCalls.get(0).get("hangupType"));
        TextView profit = CallEvaluateTest.find(R.id.profit);
        StartTest.waitFor(() -> profit.getText().toString().equals(" + 50"));
        assertEquals(70L, backend.store().userByPhone("13913000401").coins);

        // Mine -> income: the points left (which exchange and withdraw count too) include the call's
        StartTest.aMomentLater();
        StartTest.click(R.id.know_button);
        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.income_layout);
        CoinIncomeActivity income = WalletTest.follow(main, CoinIncomeActivity.class).get();
        String earned = income.getString(com.bellenor.coudui.R.string.coin_income_point_balance_desc, "50");
        StartTest.waitFor(() -> earned.contentEquals(((TextView) income.findViewById(R.id.balance_desc)).getText()));
        // its entries say where they lead: her call prices and her charm level
        assertEquals("收费设置\n", SocialCase.texts(income.findViewById(R.id.charge_setting_layout)));
        assertEquals("魅力等级\n", SocialCase.texts(income.findViewById(R.id.charming_layout)));
    }
}
