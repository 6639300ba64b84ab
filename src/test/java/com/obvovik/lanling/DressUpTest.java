package com.obvovik.lanling;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AnimCache;
import app.prirolio.ui.DressMountFragment;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.prirolio.PriroLioActivity;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Dress-up, from the Mine tab: the user's avatar frames (granted by an operator) are listed; the
 * chosen one is worn, and wearing another of the same type takes the first off; a frame's preview draws it over her avatar,
 * a mount's plays its animation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DressUpTest {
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
    public void theChosenFrameIsWornAndWearingAnotherTakesItOff() {
        String phone = "13900000471";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        String star = backend.adminGrantDress(phone, "head_frame", "Star frame", 7);
        String rose = backend.adminGrantDress(phone, "head_frame", "Rose frame", 7);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        PriroLioActivity dress = MomentsTest.tapToOpen(main, R.id.clPrirolio, PriroLioActivity.class);
        StartTest.waitFor(() -> dress.findViewById(R.id.rv_dress_list) != null
                && ((RecyclerView) dress.findViewById(R.id.rv_dress_list)).getChildCount() == 2);
        RecyclerView list = dress.findViewById(R.id.rv_dress_list);
        Button wear = dress.findViewById(R.id.btn_dress);
        StartTest.waitFor(() -> dress.getString(com.bellenor.coudui.R.string.my_address_start_wear).contentEquals(wear.getText()));

        StartTest.aMomentLater();
        ScreenText.tapView(wear); // the first frame, chosen when the list shows
        StartTest.waitFor(() -> "put_on".equals(dressOf(phone, star).get("wearType")));
        StartTest.waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.iv_dress_wear_state).getVisibility() == View.VISIBLE);

        StartTest.aMomentLater();
        ScreenText.tapView(list.getChildAt(1).findViewById(R.id.clRootView)); // the user picks the second
        StartTest.aMomentLater();
        ScreenText.tapView(wear);
        StartTest.waitFor(() -> "put_on".equals(dressOf(phone, rose).get("wearType")));
        assertEquals("take_off", dressOf(phone, star).get("wearType"));
    }

    @Test
    public void aFramesPreviewDrawsItOverHerAvatarTillClosed() {
        String phone = "13900000472";
        backend.addUser(phone, "Mei").avatar = backend.baseUrl() + "static/" + phone + ".png";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        backend.adminGrantDress(phone, "head_frame", "Star frame", 7);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        PriroLioActivity dress = MomentsTest.tapToOpen(main, R.id.clPrirolio, PriroLioActivity.class);
        StartTest.waitFor(() -> dress.findViewById(R.id.rv_dress_list) != null
                && ((RecyclerView) dress.findViewById(R.id.rv_dress_list)).getChildCount() == 1);
        StartTest.aMomentLater();
        ScreenText.tapView(((RecyclerView) dress.findViewById(R.id.rv_dress_list)).getChildAt(0).findViewById(R.id.tv_preview));
        StartTest.aMomentLater();
        View preview = ((DialogFragment) dress.getSupportFragmentManager().findFragmentByTag("javaClass")).requireView();
        ImageView avatar = preview.findViewById(R.id.iv_user_avatar), frame = preview.findViewById(R.id.iv_user_decorator);
        ChatTest.waitLong(() -> avatar.getDrawable() != null && frame.getDrawable() != null);
        assertEquals(avatar.getTop(), frame.getTop()); // the frame lies over her avatar
        ScreenText.tapView(preview.findViewById(R.id.iv_close));
        StartTest.waitFor(() -> dress.getSupportFragmentManager().findFragmentByTag("javaClass") == null);
    }

    @Test
    public void aMountsPreviewPlaysItsAnimation() {
        String phone = "13900000473";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        String horse = backend.adminGrantDress(phone, "mount", "Horse", 7);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        PriroLioActivity dress = MomentsTest.tapToOpen(main, R.id.clPrirolio, PriroLioActivity.class);
        StartTest.waitFor(() -> AnimCache.instance.getInfo(horse) != null); // fetched as the remote config lists it
        StartTest.aMomentLater();
        assertTrue(ScreenText.tap("坐骑")); // the mount tab
        StartTest.aMomentLater();
        Fragment tab = null;
        for (Fragment each : dress.getSupportFragmentManager().getFragments()) if (each instanceof DressMountFragment) tab = each;
        RecyclerView mounts = tab.requireView().findViewById(R.id.rv_dress_list);
        StartTest.waitFor(() -> mounts.getChildCount() == 1);
        SVGAImageView[] svga = new SVGAImageView[1];
        dress.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if ("javaClass".equals(f.getTag())) svga[0] = v.findViewById(R.id.svga_preview);
            }
        }, false);
        ScreenText.tapView(mounts.getChildAt(0).findViewById(R.id.tv_preview));
        StartTest.waitFor(() -> svga[0] != null && svga[0].getDrawable() instanceof SVGADrawable); // its animation plays
        assertTrue(svga[0].getHeight() > svga[0].getWidth()); // with room to show
        StartTest.waitFor(() -> dress.getSupportFragmentManager().findFragmentByTag("javaClass") == null); // and closes when done
    }

    private static Map<String, Object> dressOf(String phone, String uniqueKey) {
        for (Map<String, Object> each : backend.store().userByPhone(phone).dresses) {
            if (uniqueKey.equals(each.get("uniqueKey"))) return each;
        }
        throw new AssertionError("no dress " + uniqueKey);
    }
}
