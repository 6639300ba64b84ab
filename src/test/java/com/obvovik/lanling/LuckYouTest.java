package com.obvovik.lanling;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;

import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment;
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouRechargeDialog;
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouResultDialog;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** "Luck you" wishes from a home banner: buy wishes with coins, make one, see what it drew. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LuckYouTest {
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

    /** Taps the one-wish button (it takes a tap 3 s after its last tap or binding). */
    static void tapWish() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        StartTest.aMomentLater();
        ScreenText.tapView(cell(R.id.draw_wish_layout, 0).findViewById(R.id.draw_wish));
    }

    static CharSequence text(LuckYouDialogFragment wishes, int id) {
        return ((android.widget.TextView) wishes.requireView().findViewById(id)).getText();
    }

    static View cell(int listId, int position) {
        RecyclerView list = (RecyclerView) ScreenText.roots().stream().map(r -> r.findViewById(listId))
                .filter(v -> v != null).reduce((a, b) -> b).orElse(null);
        return list == null || list.getChildCount() <= position ? null : list.getChildAt(position);
    }

    @Test
    public void aBannerOpensTheWishesWhichCoinsBuyAndAWishDrawsAPrize() {
        backend.putRemoteConfig("features.activities.homePage", "[{\"activityUrl\":\"open-luck\","
                + "\"activityIcon\":\"" + backend.baseUrl() + "static/luck.png\",\"activityIsShow\":true,\"activityCode\":\"luck\"}]");
        MainActivity main = StartTest.mainAs(backend, "13900206201", "Lan");
        backend.adminCreditCoins("13900206201", 30);
        View[] banner = new View[1];
        StartTest.waitFor(() -> (banner[0] = main.findViewById(R.id.activities_view).findViewById(R.id.imageview)) != null
                && banner[0].isShown());
        StartTest.aMomentLater();
        ScreenText.tapView(banner[0]);
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(LuckYouDialogFragment.TAG) != null);
        LuckYouDialogFragment wishes = (LuckYouDialogFragment) main.getSupportFragmentManager().findFragmentByTag(LuckYouDialogFragment.TAG);
        StartTest.waitFor(() -> "30".contentEquals(text(wishes, R.id.coin_count_remains)) && "0".contentEquals(text(wishes, R.id.count_remains)));
        // the prizes of the pool, four to a row
        StartTest.waitFor(() -> cell(R.id.gift_list, 1) != null && cell(R.id.gift_list, 1).isShown());
        assertEquals(cell(R.id.gift_list, 0).getTop(), cell(R.id.gift_list, 1).getTop());
        // on their own background, with the links to the rank list, the record, the pool and the rules in words
        org.junit.Assert.assertNotNull(wishes.requireView().getBackground());
        org.junit.Assert.assertTrue(ScreenText.describe().matches("(?s).*link: Rank\n  link: Records\n  link: Prize pool\n  link: Rules\n.*"));

        // no wishes left: one wish opens the recharge sheet; one wish bought for 10 coins
        StartTest.waitFor(() -> cell(R.id.draw_wish_layout, 0) != null);
        tapWish();
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("LuckYouRechargeDialog") != null
                && cell(R.id.sky_light_count_recycler_view, 0) != null);
        StartTest.aMomentLater();
        ScreenText.tapView(cell(R.id.sky_light_count_recycler_view, 0)); // 1次, 10 金币
        StartTest.aMomentLater();
        // the recharge lies on its own background, its pay button shows a picture
        View recharge = main.getSupportFragmentManager().findFragmentByTag("LuckYouRechargeDialog").requireView();
        org.junit.Assert.assertNotNull(recharge.getBackground());
        org.junit.Assert.assertNotNull(((android.widget.ImageView) recharge.findViewById(R.id.pay)).getDrawable());
        StartTest.click(R.id.pay);
        StartTest.waitFor(() -> "1".contentEquals(text(wishes, R.id.count_remains)));
        assertEquals(20, backend.store().userByPhone("13900206201").coins);

        // the wish: it draws one prize from the pool, shown once the drawing animation gives way to the result one
        tapWish();
        StartTest.waitFor(() -> backend.store().wishPrizes.size() == 1 && "0".contentEquals(text(wishes, R.id.count_remains)));
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(LuckYouResultDialog.Companion.getTAG()) != null
                && cell(R.id.make_wish_results, 0) != null);
    }
}
