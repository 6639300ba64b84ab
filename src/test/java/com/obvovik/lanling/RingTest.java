package com.obvovik.lanling;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.prirolio.ui.MyRingDressFragment;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.prirolio.PriroLioActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rings, for a couple that an operator paired (the proposal page is outside the app): a ring from the
 * dress-up ring tab becomes the couple's ring.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RingTest {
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
    public void aRingFromTheRingTabBecomesTheCouplesRing() {
        String phone = "13900000472";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        backend.addUser("13900000473", "Lan");
        backend.adminPair(phone, "13900000473", backend.adminGrantDress(phone, "propose_ring", "Silver ring", 7));
        String gold = backend.adminGrantDress(phone, "propose_ring", "Gold ring", 7);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        PriroLioActivity dress = MomentsTest.tapToOpen(main, R.id.clPrirolio, PriroLioActivity.class);
        StartTest.waitFor(() -> ringTab(dress) != null && ringTab(dress).getView() != null);
        ((ViewPager) dress.findViewById(R.id.viewpager_dress)).setCurrentItem(2); // the user swipes to the ring tab
        View tab = ringTab(dress).requireView();
        RecyclerView rings = tab.findViewById(R.id.rv_dress_list);
        StartTest.waitFor(() -> rings.getChildCount() == 1);

        tab.findViewById(R.id.btn_dress).performClick();
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button); // 确认替换
        StartTest.waitFor(() -> gold.equals(backend.store().userByPhone(phone).couple.get("ringId")));
        StartTest.waitFor(() -> rings.getChildCount() == 0); // the ring is used up
    }

    private static MyRingDressFragment ringTab(PriroLioActivity dress) {
        for (Fragment each : dress.getSupportFragmentManager().getFragments()) {
            if (each instanceof MyRingDressFragment) return (MyRingDressFragment) each;
        }
        return null;
    }
}
