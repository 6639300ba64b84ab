package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import backend.LocalBackend;
import backend.Store;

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
import static org.robolectric.Shadows.shadowOf;

/** Turning video-call answering off asks first: cancelling keeps it on, confirming stores it off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsVideoCallOffTest {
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
    public void turningVideoCallAnsweringOffIsStoredOnlyOnceConfirmed() {
        String phone = "13900001402";
        Store.User me = backend.addUser(phone, "Mei");
        me.sex = "WOMAN";
        me.extra.put("videoCallEnable", "true");
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);
        SettingVideoCallActivity videoCall = MomentsTest.tapToOpen(setting, R.id.video_call_switch_layout, SettingVideoCallActivity.class);
        SwitchCompat box = videoCall.findViewById(R.id.video_call_switch);
        StartTest.waitFor(box::isChecked); // as stored

        StartTest.aMomentLater();
        ScreenText.tapView(box);
        String ask = videoCall.getString(R.string.charge_level_switch_unchecked_confirm_dialog_title);
        MomentsTest.waitToSee(ask);
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button); // cancel
        StartTest.waitFor(box::isChecked);
        assertEquals("true", me.extra.get("videoCallEnable"));

        StartTest.aMomentLater();
        ScreenText.tapView(box);
        MomentsTest.waitToSee(ask);
        StartTest.aMomentLater();
        StartTest.click(R.id.secondary_button); // confirm
        StartTest.waitFor(() -> "false".equals(me.extra.get("videoCallEnable")));
        StartTest.waitFor(() -> !box.isChecked());
    }
}
