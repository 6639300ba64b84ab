package com.obvovik.lanling;

import android.content.Intent;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.coin.activity.CoinExchangeListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import wechat.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A cash exchange for a user who can withdraw straight to her bound WeChat: the item skips the
 * detail screen, WeChat is authorised, the points are taken and the withdrawal waits for review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WithdrawWeChatQuickTest {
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
    }

    @Test
    public void aCashItemGoesStraightToTheBoundWeChatAndWaitsForReview() throws Exception {
        String phone = "13900530001";
        InviteShareTest.installWeChat();
        WeChatApp.signIn(new WeChatApp.Account("oWx-quick-1", "微信快取", backend.baseUrl() + "static/wx/quick.png"));
        PointExchangeTest.receivedGifts(backend, phone, "Taker", "13900530002");
        Store.User user = backend.store().userByPhone(phone);
        user.realNameVerified = true;
        user.extra.put("withdrawProtocol", "signed");
        user.cashAccounts.put("wechat_pay", new HashMap<>(Map.of("accountNo", "oWx-quick-1", "realName", "兰",
                "certNo", "330102199001011234", "phoneNum", phone, "wechatName", "微信快取")));
        user.extra.put("verify", "success");
        user.extra.put("fullVerify", "success");
        CoinExchangeListActivity list = PointExchangeTest.openExchangeList(StartTest.mainAs(backend, phone, "Taker"));
        InviteWithdrawWeChatTest.loginScreensCleared();

        ScreenText.tapView(((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(2)
                .findViewById(R.id.button)); // 10 yuan: 1000 points
        StartTest.waitFor(() -> list.getSelectedItem() != null);
        Intent toWeChat = StartTest.nextStarted(list);
        assertEquals(WeChatApp.PACKAGE, toWeChat.getComponent().getPackageName()); // no detail screen
        assertTrue(WeChatApp.answerAuth(list, toWeChat, true));
        Robolectric.buildActivity(com.bellenor.coudui.wxapi.WXEntryActivity.class, StartTest.nextStarted(list)).setup();

        StartTest.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("LanLingWithdrawSuccessDialog") != null);
        assertEquals(1, backend.store().pointSpends.size());
        Map<String, Object> spend = backend.store().pointSpends.get(0);
        assertEquals(1000L, spend.get("points"));
        assertEquals("wechat_pay", spend.get("accountType"));
        assertEquals("ongoing", spend.get("status"));
    }
}
