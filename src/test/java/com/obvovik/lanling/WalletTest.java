package com.obvovik.lanling;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.coin.activity.CoinChargeActivity;
import com.obvovik.lanling.feature.coin.activity.CoinIncomeActivity;
import com.obvovik.lanling.feature.coin.activity.CoinProductListAndBalanceActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.model.UserExtra;
import com.obvovik.lanling.feature.vip.activity.VipBuyActivity;
import com.obvovik.lanling.feature.vip.activity.VipMineNotVipActivity;
import com.obvovik.lanling.feature.vip.activity.VipProductListActivity;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coins and VIP from the Mine tab: the charge screen lists products and the
 * backend's balance, orders stay unpaid and only an operator's credit adds coins; nobody becomes VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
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
    public void grantPhoneState() throws Exception {
        StartTest.grantPhoneStateOnDevice();
        freshEventBus();
    }

    /**
     * Each test is a fresh start of the app, but this JVM's event bus still holds the screens of the
     * test before (their login screen would ask for a second SMS code): start a new bus.
     */
    static void freshEventBus() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Builds the activity that the last tap started, as Android would, checking which one it is. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(from)) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** From the main screen, the Mine tab's charge entry: the coin product list and balance. */
    static ActivityController<CoinProductListAndBalanceActivity> openCharge(MainActivity main) {
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.charge_layout);
        ActivityController<CoinProductListAndBalanceActivity> charge = follow(main, CoinProductListAndBalanceActivity.class);
        RecyclerView list = charge.get().findViewById(R.id.recyclerview);
        StartTest.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return charge;
    }

    static String balance(Activity screen) {
        return ((TextView) screen.findViewById(R.id.balance)).getText().toString();
    }

    static List<Store.Order> ordersOf(String phone) {
        return ordersOf(backend, phone);
    }

    static List<Store.Order> ordersOf(LocalBackend backend, String phone) {
        return backend.store().ordersOf(backend.store().userByPhone(phone).id);
    }

    @Test
    public void chargeFromMineListsProductsAndBalanceAndAnOrderStaysUnpaid() {
        String phone = "13900100001";
        MainActivity main = StartTest.mainAs(backend, phone, "Coin");
        ActivityController<CoinProductListAndBalanceActivity> products = openCharge(main);
        assertEquals("0", balance(products.get()));
        StartTest.aMomentLater();
        String screen = ScreenText.describe();
        assertTrue(screen, screen.contains("60金币"));
        RecyclerView list = products.get().findViewById(R.id.recyclerview);
        assertEquals(5, list.getAdapter().getItemCount());

        ScreenText.tapView(list.getChildAt(0));
        products.pause();
        ActivityController<CoinChargeActivity> pay = follow(products.get(), CoinChargeActivity.class);
        assertEquals("60金币", ((TextView) pay.get().findViewById(R.id.coin_title)).getText().toString());

        StartTest.aMomentLater();
        StartTest.click(R.id.ali_pay_layout);
        StartTest.waitFor(() -> !ordersOf(phone).isEmpty());
        StartTest.aMomentLater();
        Store.Order order = ordersOf(phone).get(0);
        assertEquals("coin_60", order.productId);
        assertEquals("ALI_PAY", order.payType);

        pay.pause().stop().destroy(); // back to the list, which asks the backend again
        products.resume();
        StartTest.aMomentLater();
        assertEquals(0, backend.store().userByPhone(phone).coins);
        assertEquals("0", balance(products.get()));
    }

    @Test
    public void coinsCreditedByTheOperatorShowOnTheChargeScreen() {
        String phone = "13900100002";
        MainActivity main = StartTest.mainAs(backend, phone, "Rich");
        ActivityController<CoinProductListAndBalanceActivity> products = openCharge(main);
        assertEquals("0", balance(products.get()));

        products.pause();
        backend.adminCreditCoins(phone, 300);
        products.resume();
        StartTest.waitFor(() -> balance(products.get()).equals("300"));
    }

    @Test
    public void payingByWeChatWithoutWeChatInstalledSaysSoAndTheOrderStaysUnpaid() {
        String phone = "13900100008";
        MainActivity main = StartTest.mainAs(backend, phone, "Wei");
        ActivityController<CoinProductListAndBalanceActivity> products = openCharge(main);
        StartTest.aMomentLater();
        ScreenText.tapView(((RecyclerView) products.get().findViewById(R.id.recyclerview)).getChildAt(0));
        CoinChargeActivity pay = follow(products.get(), CoinChargeActivity.class).get();

        StartTest.aMomentLater();
        StartTest.click(R.id.wechat_pay_layout);
        StartTest.waitFor(() -> pay.getString(com.obvovik.pay.R.string.wechat_not_installed)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("WECHAT_PAY", ordersOf(phone).get(0).payType);
        assertEquals(0, backend.store().userByPhone(phone).coins);
    }

    @Test
    public void incomeFromMineShowsThePointsEarned() {
        MainActivity main = StartTest.mainAs(backend, "13900100009", "Earner");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.income_layout);
        CoinIncomeActivity income = follow(main, CoinIncomeActivity.class).get();
        String none = income.getString(com.bellenor.coudui.R.string.coin_income_point_balance_desc, "0");
        StartTest.waitFor(() -> none.contentEquals(((TextView) income.findViewById(R.id.balance_desc)).getText()));
        assertEquals(income.getString(com.bellenor.coudui.R.string.coin_income_point_withdraw_max_desc, "0"),
                ((TextView) income.findViewById(R.id.withdraw_desc)).getText().toString());
    }

    @Test
    public void vipCentreShowsTheUserIsNotVipAndBuyingStaysUnpaid() {
        String phone = "13900100003";
        MainActivity main = StartTest.mainAs(backend, phone, "Noble");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.vip_layout);
        ActivityController<VipProductListActivity> vip = follow(main, VipProductListActivity.class);
        ViewPager pager = vip.get().findViewById(R.id.view_pager);
        StartTest.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        StartTest.aMomentLater();
        String screen = ScreenText.describe();
        assertTrue(screen, screen.contains("骑士") && screen.contains("伯爵"));

        ScreenText.tapMenuItem(R.id.mine); // "my VIP": the page for users who are not VIP
        follow(vip.get(), VipMineNotVipActivity.class).pause().stop().destroy();
        StartTest.aMomentLater();
        ScreenText.tapMenuItem(R.id.view_vip_product_question); // the nobles' rules, a web page
        MomentsTest.nextStartedOf(com.obvovik.lanling.feature.web.activity.Web2Activity.class, vip.get());

        StartTest.aMomentLater();
        StartTest.click(R.id.fl_charge_vip_one); // buy this level
        ActivityController<VipBuyActivity> buy = follow(vip.get(), VipBuyActivity.class);
        StartTest.aMomentLater();
        ScreenText.tapView(VoiceRoomTest.findText(buy.get().getWindow().getDecorView(), "3个月")); // the second term's row
        StartTest.click(R.id.ali_pay_radio_check);
        StartTest.aMomentLater();
        StartTest.click(R.id.button);
        StartTest.waitFor(() -> !ordersOf(phone).isEmpty());
        StartTest.aMomentLater();
        assertEquals("knight_3m", ordersOf(phone).get(0).productId);
        assertEquals("ALI_PAY", ordersOf(phone).get(0).payType);

        assertEquals("", UserExtra.getInstance().getVipType()); // still not VIP
    }
}
