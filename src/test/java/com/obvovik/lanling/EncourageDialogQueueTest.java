package com.obvovik.lanling;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.AboutUsActivity;
import com.obvovik.lanling.feature.setting.activity.SettingActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab's invite encouragement, once closed, lets the next queued dialog (an upgrade offer) show. */
@RunWith(RobolectricTestRunner.class)
public class EncourageDialogQueueTest {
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
    public void afterTheEncouragementIsClosedAnUpgradeCheckShowsItsOffer() {
        MainActivity main = StartTest.mainAs(backend, "13900000206", "Lan");
        String checkIn = RuntimeEnvironment.getApplication().getString(com.bellenor.coudui.R.string.check_in_day_button);
        StartTest.waitFor(() -> ScreenText.describe().contains(checkIn));
        StartTest.click(R.id.close);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        String encourage = RuntimeEnvironment.getApplication().getString(com.bellenor.coudui.R.string.encourage_member_count_owner, "0");
        MomentsTest.waitToSee(encourage);
        StartTest.aMomentLater();
        org.junit.Assert.assertNotNull(((android.widget.ImageView) ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(f.a.a.a.n.encourage.EncourageDialog.Companion.getTAG())).requireView().findViewById(R.id.close)).getDrawable()); // its close shows a picture
        org.junit.Assert.assertNotNull(main.getSupportFragmentManager().findFragmentByTag(f.a.a.a.n.encourage.EncourageDialog.Companion.getTAG())
                .requireView().getBackground()); // its words lie on its own background, not on the dimmed screen
        StartTest.click(R.id.close);

        backend.publishRelease(303, "3.0.3", "Smoother rooms", false);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);
        MomentsTest.tapToOpen(setting, R.id.about_us_layout, AboutUsActivity.class);
        StartTest.aMomentLater();
        StartTest.click(R.id.check_upgrade_layout);
        MomentsTest.waitToSee("Smoother rooms");
    }
}
