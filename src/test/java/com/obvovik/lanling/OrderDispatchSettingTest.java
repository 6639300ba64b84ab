package com.obvovik.lanling;

import android.widget.CompoundButton;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.AVMatchOrderDispatchSettingActivity;
import com.obvovik.lanling.feature.setting.activity.SettingActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** Calls: a woman turns the dispatch of match orders off and on again, from Mine -> settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderDispatchSettingTest {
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
    public void aWomanTurnsOrderDispatchOffAndOnAndTheBackendStoresIt() {
        String phone = "13913000201";
        backend.addUser(phone, "Mei").sex = "WOMAN";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);
        AVMatchOrderDispatchSettingActivity dispatch = MomentsTest.tapToOpen(setting,
                R.id.av_match_order_dispatch_layout, AVMatchOrderDispatchSettingActivity.class);
        CompoundButton box = dispatch.findViewById(R.id.switcher);
        assertTrue(box.isChecked()); // on until she turns it off

        StartTest.aMomentLater();
        box.performClick();
        StartTest.waitFor(() -> "false".equals(backend.store().userByPhone(phone).extra.get("setting.avMatchPush")));
        StartTest.aMomentLater();
        box.performClick();
        StartTest.waitFor(() -> "true".equals(backend.store().userByPhone(phone).extra.get("setting.avMatchPush")));
    }
}
