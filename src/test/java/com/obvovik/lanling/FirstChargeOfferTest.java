package com.obvovik.lanling;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.nordanix.dialog.NewUserNordaNixDialog;
import backend.LocalBackend;

import com.obvovik.lanling.feature.coin.activity.CoinProductListAndBalanceActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The first-charge offer: a user who never recharged is offered the first-charge pack once on the
 * charge page; paying for it stays unpaid (the payment is cancelled and the offer closes).
 */
@RunWith(RobolectricTestRunner.class)
public class FirstChargeOfferTest {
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

    private static Fragment offer(CoinProductListAndBalanceActivity charge) {
        return charge.getSupportFragmentManager().findFragmentByTag("NewUserNordaNixDialog");
    }

    @Test
    public void theFirstChargePackIsOfferedOnceAndItsOrderStaysUnpaid() {
        String phone = "13900570001";
        ActivityController<CoinProductListAndBalanceActivity> charge =
                WalletTest.openCharge(StartTest.mainAs(backend, phone, "Newbie"));
        StartTest.waitFor(() -> offer(charge.get()) != null);
        NewUserNordaNixDialog dialog = (NewUserNordaNixDialog) offer(charge.get());
        TextView desc = dialog.requireView().findViewById(R.id.tvProductDesc);
        StartTest.waitFor(() -> "6元得120金币".contentEquals(desc.getText()));
        assertEquals("玫瑰x1", ((TextView) dialog.requireView().findViewById(R.id.tvTwoGift)).getText().toString());

        StartTest.aMomentLater();
        ScreenText.tapView(dialog.requireView().findViewById(R.id.ali_pay));
        ScreenText.tapView(dialog.requireView().findViewById(R.id.nowPay));
        StartTest.waitFor(() -> !WalletTest.ordersOf(backend, phone).isEmpty());
        assertEquals("first_charge_6", WalletTest.ordersOf(backend, phone).get(0).productId);
        assertEquals("ALI_PAY", WalletTest.ordersOf(backend, phone).get(0).payType);
        StartTest.aMomentLater();
        assertEquals(0, backend.store().userByPhone(phone).coins);

        StartTest.waitFor(() -> offer(charge.get()) == null); // the payment was not made (cancelled): it closes

        charge.pause().resume(); // back on the charge page: offered only once
        StartTest.aMomentLater();
        assertNull(offer(charge.get()));
    }
}
