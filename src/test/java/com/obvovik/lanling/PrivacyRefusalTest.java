package com.obvovik.lanling;

import android.os.Looper;

import com.bellenor.coudui.R;
import com.obvovik.lanling.feature.launch.LaunchHelper;
import com.obvovik.lanling.feature.launch.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fresh install whose user refuses the privacy terms, then refuses again on the second dialog. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRefusalTest {
    @Test
    public void refusingPrivacyTwiceEndsTheApp() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.click(R.id.buttonNegative);
        String second = RuntimeEnvironment.getApplication().getString(R.string.login_user_and_privacy_second_dialog_protocol_title);
        assertTrue(ScreenText.describe().contains(second));

        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            StartTest.click(R.id.buttonNegative);
        } catch (SecurityException expected) {
            // exitProcess was called
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
        assertFalse(LaunchHelper.INSTANCE.isPrivacyAgreed());
    }
}
