package com.obvovik.lanling;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.coin.charge.CoinChargeBottomSheetDialog;
import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.vip.activity.VipProductListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The quick-charge sheet, from the VIP centre's "charge coins" entry: its products, and an Alipay order that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class QuickChargeTest {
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
    public void theChargeSheetListsProductsAndAnAlipayOrderStaysUnpaid() {
        String phone = "13900580001";
        MainActivity main = StartTest.mainAs(backend, phone, "Short");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.vip_layout);
        ActivityController<VipProductListActivity> vip = WalletTest.follow(main, VipProductListActivity.class);
        ViewPager pager = vip.get().findViewById(R.id.view_pager);
        StartTest.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        StartTest.aMomentLater();

        StartTest.click(R.id.fl_coin_charge_send_vip);
        Fragment[] sheet = new Fragment[1];
        StartTest.waitFor(() -> (sheet[0] = vip.get().getSupportFragmentManager().findFragmentByTag(CoinChargeBottomSheetDialog.Companion.getTAG())) != null
                && ((RecyclerView) sheet[0].requireView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 5);
        StartTest.aMomentLater();
        assertEquals(vip.get().getString(com.bellenor.coudui.R.string.coin_charge_dialog_balance_desc, "0"),
                ((TextView) sheet[0].requireView().findViewById(R.id.balance)).getText().toString());

        // the first product's price, "¥6": its digits are the enlarged part
        RecyclerView products = sheet[0].requireView().findViewById(R.id.recyclerview);
        android.text.Spanned price = (android.text.Spanned) ((TextView) products.getChildAt(0).findViewById(R.id.price)).getText();
        assertEquals("¥6", price.toString());
        android.text.style.RelativeSizeSpan[] big = price.getSpans(0, price.length(), android.text.style.RelativeSizeSpan.class);
        assertEquals(1, big.length);
        assertEquals("6", price.subSequence(price.getSpanStart(big[0]), price.getSpanEnd(big[0])).toString());

        assertEquals("支付宝支付\n", SocialCase.texts(sheet[0].requireView().findViewById(R.id.ali_pay))); // the pay way says which it is
        ScreenText.tapView(sheet[0].requireView().findViewById(R.id.ali_pay));
        ScreenText.tapView(sheet[0].requireView().findViewById(R.id.charge_button)); // the first product, chosen at once
        StartTest.waitFor(() -> !WalletTest.ordersOf(backend, phone).isEmpty());
        StartTest.aMomentLater();
        assertEquals("coin_60", WalletTest.ordersOf(backend, phone).get(0).productId);
        assertEquals("ALI_PAY", WalletTest.ordersOf(backend, phone).get(0).payType);
        assertEquals(0, backend.store().userByPhone(phone).coins);
    }
}
