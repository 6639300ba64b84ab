package com.obvovik.lanling;

import android.content.Intent;

import backend.LocalBackend;

import com.obvovik.lanling.feature.login.activity.LoginActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.setting.activity.SettingActivity;
import com.obvovik.lanling.feature.unregister.UnregisterActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings -> cancel the account: once confirmed, the cancellation is pending and the user is sent to login, once. */
@RunWith(RobolectricTestRunner.class)
public class UnregisterTest {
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
    public void aConfirmedCancellationLogsOutToLoginOnce() {
        MainActivity main = StartTest.mainAs(backend, "13900000541", "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        SettingActivity setting = MomentsTest.tapToOpen(main, R.id.setting, SettingActivity.class);
        MomentsTest.tapToOpen(setting, R.id.close_accounts_layout, UnregisterActivity.class);
        StartTest.waitFor(() -> backend.calls().contains("/api/account/state"));
        MomentsTest.waitToSee("注销账户"); // the button's label once the account's state has come back
        StartTest.aMomentLater();
        StartTest.click(R.id.negative_button); // "注销账户"
        StartTest.aMomentLater();
        StartTest.click(R.id.secondary_button); // "确认"

        List<String> started = new ArrayList<>();
        StartTest.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(next.getComponent().getClassName());
            }
            return started.contains(LoginActivity.class.getName());
        });
        StartTest.aMomentLater();
        StartTest.aMomentLater();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(backend.store().userByPhone("13900000541").cancelRequestedAt > 0);
        assertEquals(1, started.stream().filter(LoginActivity.class.getName()::equals).count());
    }
}
