package com.obvovik.lanling;

import android.Manifest;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity;
import com.obvovik.lanling.feature.coin.activity.CoinExchangeListActivity;
import com.obvovik.lanling.feature.coin.activity.WithdrawBindInfoActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing points as cash: the protocol is agreed, an Alipay account bound, and the withdrawal
 * asks for the real-name check, which the RealIdentity stand-in never passes: nothing is withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WithdrawTest {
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

    /**
     * A user whose face and identity (RealIdentity's full check) were verified earlier, with points
     * from gifts: exchange list -> cash item -> detail.
     */
    static CoinExchangeListActivity openExchangeList(LocalBackend backend, String phone, String giver) throws Exception {
        PointExchangeTest.receivedGifts(backend, phone, "Taker", giver);
        backend.store().userByPhone(phone).extra.put("verify", "success");
        backend.store().userByPhone(phone).extra.put("fullVerify", "success");
        return PointExchangeTest.openExchangeList(StartTest.mainAs(backend, phone, "Taker"));
    }

    /** Taps the exchange item at this place (2: 10 yuan, 3: 50 yuan) and gives its detail screen. */
    static ActivityController<CoinExchangeDetailActivity> openWithdraw(CoinExchangeListActivity list, int item) {
        ScreenText.tapView(((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(item).findViewById(R.id.button));
        return WalletTest.follow(list, CoinExchangeDetailActivity.class);
    }

    @Test
    public void withdrawingToABoundAlipayAccountStopsAtTheRealNameCheck() throws Exception {
        String phone = "13900510001";
        ActivityController<CoinExchangeDetailActivity> detail = openWithdraw(openExchangeList(backend, phone, "13900510002"), 2);
        StartTest.waitFor(() -> ScreenText.describe().contains("是否同意授权个人身份信息给第三方用作提现"));
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button); // agree to the withdrawal protocol
        StartTest.waitFor(() -> "signed".equals(backend.store().userByPhone(phone).extra.get("withdrawProtocol")));

        // no Alipay account yet: choosing Alipay opens the form that binds one
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_checked_button_ali);
        detail.pause();
        ActivityController<WithdrawBindInfoActivity> bind = WalletTest.follow(detail.get(), WithdrawBindInfoActivity.class);
        ((EditText) bind.get().findViewById(R.id.real_name_edit_text)).setText("李兰");
        ((EditText) bind.get().findViewById(R.id.payload_info_edit_text)).setText("lilan@example.com");
        ((EditText) bind.get().findViewById(R.id.id_card_edit_text)).setText("330102199001011234");
        ((EditText) bind.get().findViewById(R.id.phone_num_edit_text)).setText("13900510001");
        StartTest.aMomentLater();
        StartTest.click(R.id.action_button);
        StartTest.waitFor(() -> bind.get().isFinishing());
        bind.pause().stop().destroy();
        Store.User user = backend.store().userByPhone(phone);
        assertEquals("lilan@example.com", user.cashAccounts.get("ali_pay").get("accountNo"));
        assertEquals("李兰", user.cashAccounts.get("ali_pay").get("realName"));

        detail.resume(); // back on the detail screen, which shows the bound account
        TextView ali = detail.get().findViewById(R.id.info_ali);
        StartTest.waitFor(() -> "lilan@example.com".contentEquals(ali.getText()));
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_checked_button_ali);
        assertTrue(((RadioButton) detail.get().findViewById(R.id.checked_button_ali)).isChecked());
        StartTest.aMomentLater();
        ScreenText.tapView(detail.get().findViewById(R.id.button)); // this screen's confirm (the list below has "button"s too)
        StartTest.waitFor(() -> ScreenText.describe().contains("提现前请先完成实名认证"));
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button); // "去认证": the real-name check, which answers not verified
        StartTest.waitFor(() -> "not verified".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(user.realNameVerified);
        assertTrue(backend.store().pointSpends.isEmpty());
    }
}
