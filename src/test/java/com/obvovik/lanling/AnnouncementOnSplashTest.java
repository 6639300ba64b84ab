package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.launch.activity.LaunchActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An operator's announcement (LANLING_COMMON_DIALOG) that comes while the splash is up shows on the screen after it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AnnouncementOnSplashTest {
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
    public void anAnnouncementDuringTheSplashShowsOnTheScreenAfterIt() {
        String phone = "13914500122";
        backend.addUser(phone, "Lan").checkIns.add(java.time.LocalDate.now(Store.ZONE)); // no check-in dialog first
        StartTest.mainAs(backend, phone, "Lan");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        StartTest.aMomentLater();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the next start
        }

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get(); // the next start
        shadowOf(Looper.getMainLooper()).idle();
        backend.adminAnnounce(phone, "维护通知", "今晚十点停服维护一小时", backend.baseUrl() + "page/help/income");
        StartTest.aMomentLater();
        assertNull(launch.getSupportFragmentManager().findFragmentByTag(LanLingNormalDialog2.TAG));
        StartTest.click(R.id.buttonPositive); // the phone-state step
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(launch)) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        ChatTest.waitLong(() -> main.getSupportFragmentManager().findFragmentByTag(LanLingNormalDialog2.TAG) != null);
    }
}
