package com.obvovik.lanling;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.font.ApiUrls;
import app.prirolio.ui.MyRingDressFragment;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.prirolio.PriroLioActivity;
import com.obvovik.lanling.event.user.UserHomePageEvent;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.UserHomeRingClickListener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rings, for a couple that an operator paired (the proposal page is outside the app): a ring from the
 * dress-up ring tab becomes the couple's ring; on one's profile an earlier ring of the couple is worn
 * again, and the couple ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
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

    @After
    public void endTheAppProcess() throws Exception {
        new AccountTest().endTheAppProcess(); // two logins in one JVM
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
        StartTest.aMomentLater();
        org.junit.Assert.assertTrue(ScreenText.tap("求婚戒指")); // the ring tab
        View tab = ringTab(dress).requireView();
        RecyclerView rings = tab.findViewById(R.id.rv_dress_list);
        StartTest.waitFor(() -> rings.getChildCount() == 1);
        org.junit.Assert.assertFalse(tab.findViewById(R.id.empty_tip).isShown()); // a ring: no empty tip
        StartTest.waitFor(() -> app.config.AnimCache.instance.getInfo(gold) != null); // fetched as the remote config lists it
        ScreenText.tapView(tab.findViewById(R.id.tv_preview)); // the couple's ring dialog plays the ring's animation
        StartTest.waitFor(() -> onTop(R.id.ivOfficialAnnounce) != null
                && ((ImageView) onTop(R.id.ivOfficialAnnounce)).getDrawable() instanceof com.opensource.svgaplayer.SVGADrawable);
        org.junit.Assert.assertTrue(onTop(R.id.ivOfficialAnnounce).getHeight() > 100);
        View close = onTop(R.id.close); // its white cross drawn on a dark circle, not on the dialog's white
        org.junit.Assert.assertTrue(close.getBackground() instanceof android.graphics.drawable.GradientDrawable
                && androidx.core.graphics.ColorUtils.calculateContrast(android.graphics.Color.WHITE,
                ((android.graphics.drawable.GradientDrawable) close.getBackground()).getColor().getDefaultColor()) >= 3);
        ScreenText.tapView(close);

        StartTest.aMomentLater();
        ScreenText.tapView(tab.findViewById(R.id.btn_dress));
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button); // 确认替换
        StartTest.waitFor(() -> gold.equals(backend.store().userByPhone(phone).couple.get("ringId")));
        StartTest.waitFor(() -> rings.getChildCount() == 0); // the ring is used up
        StartTest.waitFor(() -> tab.findViewById(R.id.empty_tip).isShown() && !tab.findViewById(R.id.btn_dress).isShown());
    }

    @Test
    public void onMyProfileTheCouplesEarlierRingIsWornAgainAndTheCoupleEnds() throws Exception {
        String phone = "13900000474";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        backend.addUser("13900000475", "Lan");
        String silver = backend.adminGrantDress(phone, "propose_ring", "Silver ring", 7);
        backend.adminPair(phone, "13900000475", silver);
        backend.requestAs(phone, ApiUrls.URL_CUSTOM_AVATAR, "type=consume&ringId="
                + backend.adminGrantDress(phone, "propose_ring", "Gold ring", 7));
        UserActivity page = CharmLevelTest.myProfile(main);
        StartTest.waitFor(() -> page.findViewById(R.id.rlOfficialAnnounce).getVisibility() == View.VISIBLE);
        StartTest.waitFor(() -> playsRing(page.findViewById(R.id.ivOfficialAnnounce))); // the couple's ring animation

        StartTest.click(R.id.manAvatar);
        StartTest.aMomentLater();
        assertEquals("Gold ring", ((TextView) onTop(R.id.tvRingName)).getText().toString());
        org.junit.Assert.assertTrue(drawnClose(onTop(R.id.tvRingName).getRootView().findViewById(R.id.close)));
        StartTest.waitFor(() -> playsRing(onTop(R.id.ivOfficialAnnounce))); // and the dialog's
        StartTest.click(R.id.change_ring);
        StartTest.aMomentLater();
        StartTest.waitFor(() -> onTop(R.id.rvRing) != null && ((RecyclerView) onTop(R.id.rvRing)).getChildCount() == 2);
        org.junit.Assert.assertTrue(drawnClose(onTop(R.id.rvRing).getRootView().findViewById(R.id.close)));
        ScreenText.tapView(((RecyclerView) onTop(R.id.rvRing)).getChildAt(0)); // the silver one, worn first
        StartTest.aMomentLater();
        ScreenText.tapView(onTop(R.id.rvRing).getRootView().findViewById(R.id.button));
        StartTest.waitFor(() -> silver.equals(backend.store().userByPhone(phone).couple.get("ringId")));
        StartTest.waitFor(() -> "Silver ring".equals(shownRing(page))); // the page reloads after the change

        StartTest.aMomentLater();
        StartTest.click(R.id.manAvatar);
        StartTest.aMomentLater();
        assertEquals("Silver ring", ((TextView) onTop(R.id.tvRingName)).getText().toString());
        StartTest.click(R.id.divorce);
        StartTest.aMomentLater();
        org.junit.Assert.assertTrue(drawnClose(onTop(R.id.primary_button).getRootView().findViewById(R.id.close))); // LanLingNormalDialog's
        StartTest.click(R.id.primary_button); // 确认离婚
        StartTest.waitFor(() -> page.findViewById(R.id.rlOfficialAnnounce).getVisibility() == View.GONE);
        assertEquals(null, backend.store().userByPhone("13900000475").couple);
    }

    /** The view with this id in the topmost window that holds one (the Mine tab's own dialogs may show over it). */
    private static View onTop(int id) {
        List<View> roots = ScreenText.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    /** Whether a close shows its picture: a cross on a circle whose colour stands out from the dialogs' white. */
    private static boolean drawnClose(View close) {
        return close.isShown() && ((ImageView) close).getDrawable() != null
                && close.getBackground() instanceof android.graphics.drawable.GradientDrawable
                && androidx.core.graphics.ColorUtils.calculateContrast(android.graphics.Color.WHITE,
                ((android.graphics.drawable.GradientDrawable) close.getBackground()).getColor().getDefaultColor()) >= 3;
    }

    /** Whether the view shows an SVGA, the ring's animation as downloaded (the stand-in parser would take a picture too). */
    private static boolean playsRing(View view) {
        android.graphics.drawable.Drawable shown = ((ImageView) view).getDrawable();
        return view.isShown() && shown instanceof com.opensource.svgaplayer.SVGADrawable
                && new java.io.File(((com.opensource.svgaplayer.SVGADrawable) shown).getVideoItem().getSource()).isFile();
    }

    /** The ring of the profile page that the avatar's tap shows, as the page got it last. */
    private static String shownRing(UserActivity page) {
        View.OnClickListener tap = shadowOf((View) page.findViewById(R.id.manAvatar)).getOnClickListener();
        return ((UserHomePageEvent) ((UserHomeRingClickListener) tap).event).getRingName();
    }

    private static MyRingDressFragment ringTab(PriroLioActivity dress) {
        for (Fragment each : dress.getSupportFragmentManager().getFragments()) {
            if (each instanceof MyRingDressFragment) return (MyRingDressFragment) each;
        }
        return null;
    }
}
