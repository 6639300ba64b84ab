package com.obvovik.lanling;

import androidx.appcompat.widget.SwitchCompat;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.SettingActivity;
import com.obvovik.lanling.feature.setting.activity.SettingPrizeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The prize-notification switch, from Mine -> settings -> prize. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsPrizeTest {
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
    public void turningThePrizeSwitchStoresItAndKeepsTheMatchPush() {
        String phone = "13900005101";
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);
        SettingPrizeActivity prize = MomentsTest.tapToOpen(setting, R.id.prize_layout, SettingPrizeActivity.class);

        SwitchCompat box = prize.findViewById(R.id.prize_switch);
        boolean before = box.isChecked();
        Store.User me = backend.store().userByPhone(phone);
        ScreenText.tapView(box);
        StartTest.waitFor(() -> String.valueOf(!before).equals(me.extra.get("setting.cupidAndSollatixSwitch")));
        assertEquals(!before, box.isChecked());
        assertEquals("true", me.extra.getOrDefault("setting.avMatchPush", "true"));
    }
}
