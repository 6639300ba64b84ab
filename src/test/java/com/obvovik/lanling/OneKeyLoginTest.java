package com.obvovik.lanling;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import backend.LocalBackend;

import com.obvovik.lanling.feature.login.activity.LoginActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import onekey.OneKeyLoginManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-click login with the device's own number: without one, the login screen stays as it is; with
 * one, it prefetches it and opens the carrier's auth page; closing that page leaves the user on the login screen; agreeing and logging
 * in hands the app a carrier token that the backend trades for the number, and its user lands on main.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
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
    public void noNumberOrClosingTheAuthPageStaysOnLoginAndLoggingInWithThisNumberOpensMain() throws Exception {
        String phone = "13900000601";
        backend.addUser(phone, "Lan");
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(null); // no SIM number: the prefetch fails (1023), no auth page
        LoginActivity noNumber = Robolectric.buildActivity(LoginActivity.class, StartTest.launch()).setup().get();
        StartTest.aMomentLater();
        StartTest.aMomentLater(); // the prefetch has answered by now (a page opens within this time)
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(noNumber.findViewById(R.id.cellphone_login_button).isShown());

        shadowOf(tm).setLine1Number("+86" + phone);
        LoginActivity login = authPageOver();
        ShadowDialog.getLatestDialog().dismiss(); // the user closes the auth page
        StartTest.aMomentLater();
        assertNull(StartTest.nextStarted(login));
        assertFalse(backend.calls().toString().contains("one-key"));

        Thread.sleep(OneKeyLoginManager.OPEN_INTERVAL_MS); // the SDK refuses a page opened sooner
        login = authPageOver(); // the app's next start
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(ScreenText.describe().contains("139****0601"));
        privacyBox(page.getWindow().getDecorView()).setChecked(true);
        assertTrue(ScreenText.tap("本机号码一键登录"));
        Intent[] next = new Intent[1];
        LoginActivity screen = login;
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(screen)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(backend.calls().toString().contains("/api/user/login/one-key"));
    }

    /** Starts the app to its login screen and waits for the auth page that its prefetch opens. */
    private static LoginActivity authPageOver() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StartTest.launch()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return login;
    }

    private static CheckBox privacyBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox box = privacyBox(((ViewGroup) view).getChildAt(i));
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }
}
