package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;

import app.ui.common.UserData;
import backend.LocalBackend;

import com.obvovik.lanling.feature.launch.activity.LaunchActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The promotion splash that the remote config hands the main screen, shown on the next start. */
@RunWith(RobolectricTestRunner.class)
public class PromotionSplashTest {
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
    public void aSavedPromotionShowsOnTheNextStartAndSkippingItOpensMain() {
        backend.putRemoteConfig("features.splash.image",
                "{\"image\":\"" + backend.baseUrl() + "static/splash.png\",\"url\":\"\",\"delay\":3,\"interval\":0}");
        StartTest.mainAs(backend, "13900000011", "Lan");
        StartTest.waitFor(() -> UserData.getInstance().getLocalData().get("promoting_image").has("image"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this start
        }
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.click(R.id.buttonPositive); // the phone-state step
        StartTest.waitFor(() -> launch.findViewById(R.id.promoting_skip).hasOnClickListeners());
        assertNull(StartTest.nextStarted(launch));
        StartTest.click(R.id.promoting_skip);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(launch)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
