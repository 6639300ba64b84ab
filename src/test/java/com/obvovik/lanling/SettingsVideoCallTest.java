package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.SettingActivity;
import com.obvovik.lanling.feature.setting.activity.SettingVideoCallActivity;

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

/** The video-call answering (charge) switch, from Mine -> settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsVideoCallTest {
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
    public void aWomanTurnsOnVideoCallAnsweringFromSettingsAndTheBackendStoresIt() {
        String phone = "13900001401";
        backend.addUser(phone, "Mei").sex = "WOMAN";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);

        SettingVideoCallActivity videoCall = MomentsTest.tapToOpen(setting, R.id.video_call_switch_layout, SettingVideoCallActivity.class);
        SwitchCompat box = videoCall.findViewById(R.id.video_call_switch);
        StartTest.waitFor(() -> backend.calls().stream().anyMatch(c -> c.contains("get/charge/switch")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isChecked());

        StartTest.aMomentLater();
        ScreenText.tapView(box);
        StartTest.waitFor(() -> "true".equals(backend.store().userByPhone(phone).extra.get("videoCallEnable")));
        StartTest.waitFor(box::isChecked);
        MomentsTest.waitToSee(videoCall.getString(R.string.charge_level_video_switch_checked_dialog_title));
    }
}
