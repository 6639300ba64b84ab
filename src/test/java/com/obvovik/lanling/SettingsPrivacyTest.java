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
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The privacy switches, from Mine -> settings -> privacy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsPrivacyTest {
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
    public void privacySwitchesTurnedOnOneAfterAnotherAreAllStored() {
        String phone = "13900001501";
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);

        SettingPrivacyActivity privacy = MomentsTest.tapToOpen(setting, R.id.privacy_layout, SettingPrivacyActivity.class);
        SwitchCompat guard = privacy.findViewById(R.id.privacy_guard_switch);
        // the switches take taps once the stored settings have come back
        StartTest.waitFor(() -> ReflectionHelpers.getField(guard, "mOnCheckedChangeListener") != null);
        SwitchCompat recommend = privacy.findViewById(R.id.recommend_switch);
        assertFalse(guard.isChecked());

        Store.User me = backend.store().userByPhone(phone);
        ScreenText.tapView(guard);
        StartTest.waitFor(() -> "true".equals(me.extra.get("setting.hideGuardSwitch")));
        ScreenText.tapView(recommend);
        StartTest.waitFor(() -> "true".equals(me.extra.get("setting.hideRecommendSwitch")));
        assertEquals("true", me.extra.get("setting.hideGuardSwitch")); // the second switch leaves the first as it is
        assertFalse("true".equals(me.extra.get("setting.hideGenerosityCharmSwitch")));
    }
}
