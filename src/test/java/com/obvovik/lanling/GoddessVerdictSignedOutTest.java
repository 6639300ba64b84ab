package com.obvovik.lanling;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.TextView;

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

/**
 * The operator approved her goddess application while she was signed out: her Mine tab shows her
 * goddess income entry once she signs in, and again after she signs out and in again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GoddessVerdictSignedOutTest {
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
    public void herMineTabShowsTheIncomeEntryOfAVerdictGivenWhileSheWasSignedOutAtEachSignIn() {
        String phone = "13914500102";
        backend.addUser(phone, "Mei").sex = "WOMAN";
        backend.adminGoddessVerdict(phone, true);
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        InviteWithdrawWeChatTest.loginScreensCleared();
        String income = main.getString(com.bellenor.coudui.R.string.main_mine_goddess_income_title);
        seeIncomeEntry(main, income);

        StartTest.click(R.id.setting); // she signs out from her settings
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, StartTest.nextStarted(main)).setup().get();
        StartTest.aMomentLater();
        StartTest.click(R.id.logout);
        StartTest.waitFor(() -> StartTest.nextStarted(setting) != null);
        Instrumentation lifecycle = new Instrumentation(); // the logout opened login clearing the task: Android ends her screens
        for (Activity screen : new Activity[] {setting, main}) {
            lifecycle.callActivityOnPause(screen);
            lifecycle.callActivityOnStop(screen);
            lifecycle.callActivityOnDestroy(screen);
        }
        seeIncomeEntry(StartTest.mainAs(backend, phone, "Mei"), income);
    }

    private static void seeIncomeEntry(MainActivity main, String income) {
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        TextView title = main.findViewById(R.id.goddess_title);
        StartTest.waitFor(() -> income.contentEquals(title.getText()));
        assertTrue(title.isShown());
        assertTrue(main.findViewById(R.id.goddess_layout).isShown());
    }
}
