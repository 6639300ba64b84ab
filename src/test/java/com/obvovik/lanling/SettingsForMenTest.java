package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.SettingActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub of a man: no video-call answering or order-dispatch rows (those are for women). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsForMenTest {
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
    public void aManSeesNoVideoCallOrOrderDispatchSettings() {
        String phone = "13900001403";
        backend.addUser(phone, "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);

        assertTrue(setting.findViewById(R.id.privacy_layout).isShown());
        assertFalse(setting.findViewById(R.id.video_call_switch_layout).isShown());
        assertFalse(setting.findViewById(R.id.av_match_order_dispatch_layout).isShown());
    }
}
