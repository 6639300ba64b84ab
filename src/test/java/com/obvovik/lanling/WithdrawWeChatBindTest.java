package com.obvovik.lanling;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity;
import com.obvovik.lanling.feature.coin.activity.WithdrawBindInfoActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import wechat.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A cash withdrawal's WeChat account: bound on the bind screen by authorising WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WithdrawWeChatBindTest {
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void theAuthorisedWeChatIsBoundAsTheWithdrawalAccount() throws Exception {
        String phone = "13900510011";
        InviteShareTest.installWeChat();
        WeChatApp.signIn(new WeChatApp.Account("oWx-taker-1", "微信小取", backend.baseUrl() + "static/wx/taker.png"));
        WithdrawBindInfoActivity bind = openWeChatBinding(phone, "13900510012");
        StartTest.aMomentLater();
        StartTest.click(R.id.payload_info_action); // authorise WeChat
        Intent toWeChat = StartTest.nextStarted(bind);
        assertTrue(WeChatApp.answerAuth(bind, toWeChat, true));
        Robolectric.buildActivity(com.bellenor.coudui.wxapi.WXEntryActivity.class, StartTest.nextStarted(bind)).setup();
        EditText account = bind.findViewById(R.id.payload_info_edit_text);
        StartTest.waitFor(() -> "微信小取".contentEquals(account.getText()));

        ((EditText) bind.findViewById(R.id.real_name_edit_text)).setText("李取");
        ((EditText) bind.findViewById(R.id.id_card_edit_text)).setText("330102199001011234");
        ((EditText) bind.findViewById(R.id.phone_num_edit_text)).setText(phone);
        StartTest.aMomentLater();
        StartTest.click(R.id.action_button);
        StartTest.waitFor(bind::isFinishing);
        Store.User user = backend.store().userByPhone(phone);
        assertEquals("oWx-taker-1", user.cashAccounts.get("wechat_pay").get("accountNo"));
        assertEquals("微信小取", user.cashAccounts.get("wechat_pay").get("wechatName"));
    }

    @Test
    public void tappingTheWeChatAccountFieldAuthorisesWeChat() throws Exception {
        InviteShareTest.installWeChat();
        WeChatApp.signIn(new WeChatApp.Account("oWx-taker-2", "微信小二", backend.baseUrl() + "static/wx/taker.png"));
        WithdrawBindInfoActivity bind = openWeChatBinding("13900510013", "13900510014");
        StartTest.aMomentLater();
        StartTest.click(R.id.payload_info_edit_text); // the account field itself, not its action label
        Intent toWeChat = StartTest.nextStarted(bind);
        assertTrue("tapping the field started no WeChat auth", toWeChat != null && WeChatApp.answerAuth(bind, toWeChat, true));
    }

    /** Logs in as phone, opens a withdrawal, agrees to its protocol and picks WeChat: gives the binding screen. */
    private static WithdrawBindInfoActivity openWeChatBinding(String phone, String otherPhone) throws Exception {
        ActivityController<CoinExchangeDetailActivity> detail = WithdrawTest.openWithdraw(WithdrawTest.openExchangeList(backend, phone, otherPhone), 2);
        InviteWithdrawWeChatTest.loginScreensCleared();
        StartTest.waitFor(() -> ScreenText.describe().contains("是否同意授权个人身份信息给第三方用作提现"));
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button); // agree to the withdrawal protocol
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_checked_button_wechat);
        detail.pause();
        return WalletTest.follow(detail.get(), WithdrawBindInfoActivity.class).get();
    }
}
