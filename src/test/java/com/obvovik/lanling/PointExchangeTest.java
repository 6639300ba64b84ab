package com.obvovik.lanling;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;

import com.obvovik.lanling.feature.coin.activity.CoinExchangeListActivity;
import com.obvovik.lanling.feature.coin.activity.CoinIncomeActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Income from gifts received, and exchanging those points for coins from the income screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PointExchangeTest {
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

    /** A user who received gifts worth this many coins from another (whose coins an operator credited). */
    static void receivedGifts(LocalBackend backend, String phone, String name, String giverPhone) throws Exception {
        String uid = backend.addUser(phone, name).id;
        backend.addUser(giverPhone, "Giver");
        backend.adminCreditCoins(giverPhone, 2628);
        assertEquals(200, backend.giftFrom(giverPhone, uid, "gift_castle", 2)); // 2628 points
    }

    /** Mine tab -> income -> exchange: the exchange list, once loaded. */
    static CoinExchangeListActivity openExchangeList(MainActivity main) {
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.income_layout);
        CoinIncomeActivity income = WalletTest.follow(main, CoinIncomeActivity.class).get();
        String desc = income.getString(com.bellenor.coudui.R.string.coin_income_point_balance_desc, "2628");
        StartTest.waitFor(() -> desc.contentEquals(((TextView) income.findViewById(R.id.balance_desc)).getText()));
        StartTest.aMomentLater();
        ScreenText.tapView(income.findViewById(R.id.button)); // the Mine tab's late invite dialog has a "button" too
        CoinExchangeListActivity list = WalletTest.follow(income, CoinExchangeListActivity.class).get();
        RecyclerView items = list.findViewById(R.id.recyclerview);
        StartTest.waitFor(() -> items.getAdapter().getItemCount() == 6);
        StartTest.aMomentLater();
        return list;
    }

    static String balance(CoinExchangeListActivity list) {
        return ((TextView) list.findViewById(R.id.balance)).getText().toString();
    }

    @Test
    public void pointsFromGiftsExchangeForCoinsWhileTheyLastAndCashNeedsFaceVerificationFirst() throws Exception {
        String phone = "13900500001";
        receivedGifts(backend, phone, "Earner", "13900500002");
        CoinExchangeListActivity list = openExchangeList(StartTest.mainAs(backend, phone, "Earner"));
        assertEquals(list.getString(com.bellenor.coudui.R.string.coin_exchange_list_balance, "2628"), balance(list));
        RecyclerView items = list.findViewById(R.id.recyclerview);

        ScreenText.tapView(items.getChildAt(0).findViewById(R.id.button)); // 60 coins for 600 points
        String after = list.getString(com.bellenor.coudui.R.string.coin_exchange_list_balance, "2028");
        StartTest.waitFor(() -> after.equals(balance(list)));
        assertEquals(list.getString(com.bellenor.coudui.R.string.coin_exchange_point_exchange_coin_toast),
                ShadowToast.getTextOfLatestToast());
        assertEquals(60, backend.store().userByPhone(phone).coins);

        // 300 coins cost 3000 points, more than the 2028 left: refused, nothing taken
        StartTest.aMomentLater();
        ScreenText.tapView(items.getChildAt(1).findViewById(R.id.button));
        StartTest.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(after, balance(list));
        assertEquals(60, backend.store().userByPhone(phone).coins);

        // cash for points: this user's face was never verified, so the app asks for that first
        StartTest.aMomentLater();
        ScreenText.tapView(items.getChildAt(2).findViewById(R.id.button));
        String ask = list.getString(com.bellenor.coudui.R.string.coin_exchange_list_face_verify_dialog_message);
        StartTest.waitFor(() -> ScreenText.describe().contains(ask));
        assertEquals(1, backend.store().pointSpends.size());
    }
}
