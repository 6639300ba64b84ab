package com.obvovik.lanling;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.LocalBackend;

import com.bellenor.coudui.R;
import com.obvovik.lanling.feature.launch.LaunchHelper;
import com.obvovik.lanling.feature.launch.activity.LaunchActivity;
import com.obvovik.lanling.feature.login.activity.LoginActivity;
import com.tencent.mmkv.MMKV;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: privacy terms, the phone-state step, then login or main as the user's state says. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks the view with this id in the top window that has one. */
    static void click(int id) {
        List<View> roots = ScreenText.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no view " + id + " on screen:\n" + ScreenText.describe());
    }

    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? next : shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void agreeingToPrivacyWhenLoggedOutOpensLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String app = launch.getString(R.string.login_user_and_privacy_dialog_protocol_title);
        assertTrue(ScreenText.describe(), ScreenText.describe().contains(app));

        click(R.id.buttonPositive);
        assertTrue(LaunchHelper.INSTANCE.isPrivacyAgreed());
        assertTrue(MMKV.defaultMMKV().getBoolean("key_user_and_privacy_protocol_agree", false));
        click(R.id.buttonPositive); // the phone-state step

        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(launch)) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void refusingPrivacyTwiceEndsTheApp() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.buttonNegative);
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
            click(R.id.buttonNegative);
        } catch (SecurityException expected) {
            // exitProcess was called
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
        assertFalse(LaunchHelper.INSTANCE.isPrivacyAgreed());
    }
}
