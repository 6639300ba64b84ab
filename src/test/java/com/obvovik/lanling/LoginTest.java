package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import app.base.sheet.BaseFragment;
import app.login.code.LoginCodeFragment;
import backend.LocalBackend;

import com.obvovik.lanling.feature.login.activity.LoginActivity;
import com.obvovik.lanling.feature.login.activity.LoginCellphoneActivity;
import com.obvovik.lanling.feature.register.activity.RegisterActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Phone login from the start's login screen: the backend sends an SMS code, the user types it. */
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

    @Before
    public void grantPhoneState() {
        StartTest.grantPhoneStateOnDevice();
    }

    static final class Login {
        LoginCellphoneActivity activity;
        LoginCodeFragment page;
    }

    /** The code page of the sign-in before: this JVM keeps it, and its handlers on the event bus, after its test ends. */
    private static ActivityController<LoginCellphoneActivity> codePageBefore;

    /** On the login screen that launch opened: ticks the terms, opens phone login, types the number and taps next. */
    static Login codePageFor(Intent loginIntent, LocalBackend backend, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) login.findViewById(R.id.cbProtocol)).setChecked(true);
        StartTest.click(R.id.cellphone_login_button);
        Login result = new Login();
        // else it too sends the number a code, and the code the user types may no longer be the last
        if (codePageBefore != null && !codePageBefore.get().isDestroyed()) codePageBefore.pause().stop().destroy();
        codePageBefore = Robolectric.buildActivity(LoginCellphoneActivity.class, StartTest.nextStarted(login)).setup();
        result.activity = codePageBefore.get();
        shadowOf(Looper.getMainLooper()).idle();

        BaseFragment phonePage = result.activity.getFragments().get(0);
        ((EditText) phonePage.requireView().findViewById(R.id.edit_text)).setText(phone);
        StartTest.aMomentLater(); // a tap right after the page shows is ignored (ThrottledClickListener)
        ScreenText.tapView(phonePage.requireView().findViewById(R.id.next));
        StartTest.waitFor(() -> backend.lastCodeFor(phone) != null);
        result.page = (LoginCodeFragment) result.activity.getFragments().get(1);
        return result;
    }

    static void type(LoginCodeFragment page, String code) {
        ((EditText) page.requireView().findViewById(R.id.edit_text)).setText(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWrongCodeLogsNoOneInAndTheRightCodeOpensRegister() {
        String phone = "13900000001";
        Login login = codePageFor(StartTest.launch(), backend, phone);
        String code = backend.lastCodeFor(phone);
        // the resend countdown reads on the page (3:1 or more)
        android.widget.TextView resend = login.page.requireView().findViewById(R.id.resend);
        String counting = login.activity.getString(com.bellenor.coudui.R.string.login_code_resend_disable, "");
        StartTest.waitFor(() -> resend.getText().toString().startsWith(counting));
        int pageColour = ((android.graphics.drawable.ColorDrawable) login.activity.getWindow().getDecorView().getBackground()).getColor();
        org.junit.Assert.assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(resend.getCurrentTextColor(), pageColour) >= 3);
        type(login.page, code.equals("0000") ? "1111" : "0000");
        StartTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(StartTest.nextStarted(login.activity));
        StartTest.waitFor(resend::isEnabled); // the failed login offers the resend link, readable on the page
        org.junit.Assert.assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(resend.getCurrentTextColor(), pageColour) >= 3);

        type(login.page, code);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(login.activity)) != null);
        assertEquals(RegisterActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("cellphone", next[0].getStringExtra("key_login_type"));
    }
}
