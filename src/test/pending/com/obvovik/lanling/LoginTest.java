package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.login.code.CodeCompleteListener;
import app.login.code.LoginCodeFragment;
import backend.LocalBackend;

import com.obvovik.lanling.event.login.LoginCellphoneClickNextEvent;
import com.obvovik.lanling.feature.login.activity.LoginCellphoneActivity;
import com.obvovik.lanling.feature.register.activity.RegisterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Phone login: the code page asks the backend for an SMS code, then logs in with what is typed. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new LocalBackend().start(0).pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private LoginCellphoneActivity activity;

    /** Opens the phone screen, "taps next" with the number and waits for the code to be sent. */
    private LoginCodeFragment codePageFor(String phone) {
        activity = Robolectric.buildActivity(LoginCellphoneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LoginCodeFragment page = (LoginCodeFragment) activity.getFragments().get(1);
        new LoginCellphoneClickNextEvent(phone).post();
        StartTest.waitFor(() -> backend.lastCodeFor(phone) != null);
        return page;
    }

    private TextView resend(LoginCodeFragment page) {
        return page.requireView().findViewById(R.id.resend);
    }

    @Test
    public void wrongCodeLogsNoOneInAndLetsTheUserAskAgain() {
        String phone = "13900000001";
        LoginCodeFragment page = codePageFor(phone);
        String wrong = backend.lastCodeFor(phone).equals("0000") ? "1111" : "0000";

        new CodeCompleteListener(page).onAllFilled(wrong);
        StartTest.waitFor(() -> resend(page).isEnabled());
        assertNull(StartTest.nextStarted(activity));
    }

    @Test
    public void rightCodeForANewNumberOpensRegister() {
        String phone = "13900000002";
        LoginCodeFragment page = codePageFor(phone);

        new CodeCompleteListener(page).onAllFilled(backend.lastCodeFor(phone));
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(activity)) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(RegisterActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("cellphone", next[0].getStringExtra("key_login_type"));
    }
}
