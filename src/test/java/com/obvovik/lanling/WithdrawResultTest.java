package com.obvovik.lanling;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity;
import com.obvovik.lanling.feature.coin.activity.CoinExchangeListActivity;
import com.obvovik.lanling.feature.coin.activity.CoinExchangeSuccessActivity;
import com.obvovik.lanling.feature.coin.activity.WithdrawListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Withdrawal results, for a user whose real name was checked and whose Alipay account was bound
 * earlier: too few points show the failure dialog; a withdrawal within the points opens the success
 * screen (the 1-yuan one the success dialog) and waits for review in the withdrawal records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WithdrawResultTest {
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

    /** Chooses the bound Alipay account and confirms. */
    static void withdrawToAlipay(ActivityController<CoinExchangeDetailActivity> detail) {
        TextView ali = detail.get().findViewById(R.id.info_ali);
        StartTest.waitFor(() -> "lan@example.com".contentEquals(ali.getText()));
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_checked_button_ali);
        StartTest.aMomentLater();
        ScreenText.tapView(detail.get().findViewById(R.id.button));
    }

    @Test
    public void aWithdrawalBeyondThePointsFailsAndThoseWithinThemSucceedAndAreListedUnderReview() throws Exception {
        String phone = "13900520001";
        Store.User user = backend.addUser(phone, "Taker");
        user.realNameVerified = true;
        user.extra.put("withdrawProtocol", "signed");
        user.cashAccounts.put("ali_pay", new HashMap<>(Map.of("accountNo", "lan@example.com", "realName", "兰",
                "certNo", "330102199001011234", "phoneNum", phone, "wechatName", "")));
        CoinExchangeListActivity list = WithdrawTest.openExchangeList(backend, phone, "13900520002");

        ActivityController<CoinExchangeDetailActivity> tooMuch = WithdrawTest.openWithdraw(list, 3); // 50 yuan: 5000 of 2628 points
        withdrawToAlipay(tooMuch);
        StartTest.waitFor(() -> tooMuch.get().getSupportFragmentManager().findFragmentByTag("LanLingWithdrawFailDialog") != null);
        tooMuch.pause().stop().destroy();

        ActivityController<CoinExchangeDetailActivity> detail = WithdrawTest.openWithdraw(list, 2); // 10 yuan: 1000 points
        withdrawToAlipay(detail);
        CoinExchangeSuccessActivity success = WalletTest.follow(detail.get(), CoinExchangeSuccessActivity.class).get();
        assertEquals("提现申请已提交，10元", ((TextView) success.findViewById(R.id.tvResultMessage)).getText().toString());
        assertEquals("3～5个工作日内审核到账", ((TextView) success.findViewById(R.id.tvResultRemarks)).getText().toString());

        // the 1-yuan withdrawal: the app answers it with its own success dialog
        // (the Alipay account used last comes chosen)
        ActivityController<CoinExchangeDetailActivity> oneYuan = WithdrawTest.openWithdraw(list, 5);
        RadioButton ali = oneYuan.get().findViewById(R.id.checked_button_ali);
        StartTest.waitFor(ali::isChecked);
        StartTest.aMomentLater();
        ScreenText.tapView(oneYuan.get().findViewById(R.id.button));
        StartTest.waitFor(() -> oneYuan.get().getSupportFragmentManager().findFragmentByTag("LanLingWithdrawSuccessDialog") != null);
        assertNull(oneYuan.get().getSupportFragmentManager().findFragmentByTag("LanLingWithdrawFailDialog"));

        ScreenText.tapMenuItem(R.id.record);
        WithdrawListActivity records = WalletTest.follow(list, WithdrawListActivity.class).get();
        RecyclerView rows = records.findViewById(R.id.withdraw_records_recyclerview);
        StartTest.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        StartTest.aMomentLater();
        String screen = ScreenText.describe();
        assertTrue(screen, screen.contains("1元") && screen.contains("10元") && screen.contains("审核中"));
        assertEquals(2, backend.store().pointSpends.size());
        assertEquals(1000L, backend.store().pointSpends.get(0).get("points"));
    }
}
