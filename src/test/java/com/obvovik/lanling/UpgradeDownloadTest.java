package com.obvovik.lanling;

import android.content.Intent;

import backend.LocalBackend;

import com.bellenor.coudui.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Upgrade now" on the offer downloads the release's package and offers to install it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDownloadTest {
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
    public void upgradeNowDownloadsTheReleaseAndOffersToInstallIt() throws Exception {
        backend.publishRelease(302, "3.0.2", "Clearer voice", false);
        StartTest.mainAs(backend, "13900000205", "Upg");
        String checkIn = RuntimeEnvironment.getApplication().getString(R.string.check_in_day_button);
        StartTest.waitFor(() -> ScreenText.describe().contains("Clearer voice") || ScreenText.describe().contains(checkIn));
        if (!ScreenText.describe().contains("Clearer voice")) {
            StartTest.click(R.id.close); // the day's check-in came first: the offer follows it
        }
        StartTest.waitFor(() -> ScreenText.describe().contains("Clearer voice"));

        StartTest.aMomentLater();
        assertTrue(ScreenText.tap(RuntimeEnvironment.getApplication().getString(R.string.upgrade_now)));
        Intent[] install = new Intent[1];
        ChatTest.waitLong(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    install[0] = next;
                }
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package leaves the app through its file provider: a file uri would stop the start.
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("app-302.apk", install[0].getData().getLastPathSegment());
        try (InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install[0].getData())) {
            assertTrue(apk.read() >= 0);
        }
    }
}
