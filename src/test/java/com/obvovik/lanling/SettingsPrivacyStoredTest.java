package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.SettingActivity;
import com.obvovik.lanling.feature.setting.activity.SettingPrivacyActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The privacy screen opens showing the stored switches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsPrivacyStoredTest {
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
    public void thePrivacyScreenShowsTheStoredSwitches() {
        String phone = "13900001502";
        Store.User me = backend.addUser(phone, "Lan");
        me.extra.put("setting.hideGenerosityCharmSwitch", "true");
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);
        SettingPrivacyActivity privacy = MomentsTest.tapToOpen(setting, R.id.privacy_layout, SettingPrivacyActivity.class);

        SwitchCompat charm = privacy.findViewById(R.id.charm_and_generosity_switch);
        StartTest.waitFor(charm::isChecked);
        assertFalse(((SwitchCompat) privacy.findViewById(R.id.privacy_guard_switch)).isChecked());
        assertFalse(((SwitchCompat) privacy.findViewById(R.id.recommend_switch)).isChecked());
        assertEquals("true", me.extra.get("setting.hideGenerosityCharmSwitch"));
    }
}
