package com.obvovik.lanling;

import android.widget.EditText;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules on the way to a withdrawal: refusing the withdrawal protocol closes the screen (nothing
 * signed); the bank-card form refuses an ID number, phone number or card number of the wrong
 * length, and binds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WithdrawRulesTest {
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

    private static void fill(WithdrawBindInfoActivity form, String idCard, String phone, String card) {
        ((EditText) form.findViewById(R.id.id_card_edit_text)).setText(idCard);
        ((EditText) form.findViewById(R.id.phone_num_edit_text)).setText(phone);
        ((EditText) form.findViewById(R.id.payload_info_edit_text)).setText(card);
        StartTest.aMomentLater();
        ScreenText.tapView(form.findViewById(R.id.action_button));
        StartTest.aMomentLater(); // the toast is shown from the main looper
    }

    @Test
    public void refusingTheProtocolClosesTheScreenAndTheBankFormRefusesWrongLengths() throws Exception {
        String phone = "13900590001";
        CoinExchangeListActivity list = WithdrawTest.openExchangeList(backend, phone, "13900590002");
        Store.User user = backend.store().userByPhone(phone);

        ActivityController<CoinExchangeDetailActivity> refused = WithdrawTest.openWithdraw(list, 2);
        StartTest.waitFor(() -> ScreenText.describe().contains("是否同意授权个人身份信息给第三方用作提现"));
        StartTest.aMomentLater();
        StartTest.click(R.id.secondary_button); // "退出"
        assertTrue(refused.get().isFinishing());
        assertNull(user.extra.get("withdrawProtocol"));
        refused.pause().stop().destroy();

        ActivityController<CoinExchangeDetailActivity> detail = WithdrawTest.openWithdraw(list, 2);
        StartTest.waitFor(() -> ScreenText.describe().contains("是否同意授权个人身份信息给第三方用作提现"));
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_checked_button_bank);
        WithdrawBindInfoActivity form = WalletTest.follow(detail.get(), WithdrawBindInfoActivity.class).get();
        assertEquals("绑定银行卡", form.getTitle().toString());
        ((EditText) form.findViewById(R.id.real_name_edit_text)).setText("李兰");

        fill(form, "33010219900101", "13900590001", "6222021234567890123");
        assertEquals("身份证号错误，请重新输入", ShadowToast.getTextOfLatestToast());
        fill(form, "330102199001011234", "1390059000", "6222021234567890123");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        fill(form, "330102199001011234", "13900590001", "622202123456");
        assertEquals("请输入大于等于16位小于等于20位的卡号", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(user.cashAccounts.isEmpty());
    }
}
