package com.obvovik.lanling;


import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.SettingActivity;
import com.obvovik.lanling.feature.setting.activity.AboutUsActivity;
import com.obvovik.lanling.feature.web.activity.WebActivity;
import com.obvovik.lanling.feature.launch.LaunchHelper;
import android.content.Intent;
import android.widget.TextView;
import org.robolectric.shadows.ShadowToast;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** About us, from Mine -> settings: version, upgrade check, protocol links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AboutUsTest {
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
    public void aboutUsShowsTheVersionChecksForUpgradesAndOpensTheUserProtocol() {
        MainActivity main = StartTest.mainAs(backend, "13900005103", "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);
        AboutUsActivity about = MomentsTest.tapToOpen(setting, R.id.about_us_layout, AboutUsActivity.class);
        assertEquals("版本号：v3.0.0.300", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        assertEquals(about.getString(R.string.setting_about_us_upgrade_tip_do_not_need_upgrade),
                ((TextView) about.findViewById(R.id.upgrade_tip)).getText().toString());

        StartTest.aMomentLater();
        StartTest.click(R.id.check_upgrade_layout);
        StartTest.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        StartTest.click(R.id.user_protocol_layout);
        Intent web = MomentsTest.nextStartedOf(WebActivity.class, about);
        assertEquals(LaunchHelper.INSTANCE.getUserProtocol(), web.getDataString());
    }
}
