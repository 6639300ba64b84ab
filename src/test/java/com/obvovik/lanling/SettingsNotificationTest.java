package com.obvovik.lanling;

import androidx.appcompat.widget.SwitchCompat;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.SettingActivity;
import com.obvovik.lanling.feature.setting.activity.NotificationActivity;
import com.obvovik.lanling.feature.setting.activity.NotificationGuideActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Notification settings and the system-notification guide, from Mine -> settings -> notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsNotificationTest {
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
    public void theInAppNoticeSwitchIsStoredAndTheGuideOffersSystemSettings() {
        String phone = "13900005102";
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);
        NotificationActivity notices = MomentsTest.tapToOpen(setting, R.id.notification_layout, NotificationActivity.class);

        SwitchCompat box = notices.findViewById(R.id.appNotification);
        boolean before = box.isChecked();
        Store.User me = backend.store().userByPhone(phone);
        ScreenText.tapView(box);
        StartTest.waitFor(() -> String.valueOf(!before).equals(me.extra.get("setting.enable")));
        assertEquals(!before, box.isChecked());

        NotificationGuideActivity guide = MomentsTest.tapToOpen(notices, R.id.notification_customize_layout,
                NotificationGuideActivity.class);
        assertEquals(guide.getString(R.string.setting_notification_guide_title1), guide.getTitle().toString());
        assertTrue(guide.findViewById(R.id.button).isShown());
    }
}
