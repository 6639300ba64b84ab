package com.obvovik.lanling;

import androidx.fragment.app.DialogFragment;

import app.ui.common.UserData;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.login.activity.LoginActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A user whose account is banned while logged in: the backend answers their next request with the
 * ban code, the app shows its blocked-user notice, and closing it logs them out to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockedUserTest {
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
    public void closingTheBlockedNoticeLogsOutToTheLoginScreen() {
        String phone = "13900000641";
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        Store.User me = backend.store().userByPhone(phone);
        synchronized (backend.store()) {
            me.status = "disable"; // support bans the account
            me.disableMessage = "Spam reported";
        }

        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine); // the Mine tab asks for the profile
        DialogFragment[] notice = new DialogFragment[1];
        StartTest.waitFor(() -> (notice[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("BlockedUserDialog")) != null && notice[0].getDialog() != null);
        StartTest.aMomentLater();
        StartTest.click(R.id.close);

        MomentsTest.nextStartedOf(LoginActivity.class, main);
        assertEquals("", UserData.getInstance().getUserId());
    }
}
