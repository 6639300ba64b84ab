package com.obvovik.lanling;

import android.os.Looper;

import app.util.KvStore;
import backend.LocalBackend;

import com.bellenor.coudui.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade check that the main screen runs at its start (its dialog queue is app-wide, so a class of its own). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeOfferTest {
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
    public void aNewerReleaseIsOfferedOnTheMainScreenAndLaterPutsTheOfferOff() {
        backend.publishRelease(301, "3.0.1", "Faster calls", false);
        StartTest.mainAs(backend, "13900000204", "Upg");

        String checkIn = RuntimeStrings.get(R.string.check_in_day_button);
        StartTest.waitFor(() -> ScreenText.describe().contains("Faster calls") || ScreenText.describe().contains(checkIn));
        if (!ScreenText.describe().contains("Faster calls")) {
            StartTest.click(R.id.close); // the day's check-in came first: the offer follows it
        }
        StartTest.waitFor(() -> ScreenText.describe().contains("Faster calls"));
        String screen = ScreenText.describe();
        assertTrue(screen, screen.contains(RuntimeStrings.get(R.string.upgrade_title)));
        assertTrue(screen, screen.contains(RuntimeStrings.get(R.string.upgrade_dialog_subtitle, "3.0.0", "3.0.1")));
        assertTrue(screen, screen.contains(RuntimeStrings.get(R.string.upgrade_now)));
        assertTrue(KvStore.MmkvFactory.INSTANCE.getDefaultKv().getBoolean("upgrade_need_upgrade", false));

        assertTrue(ScreenText.tap(RuntimeStrings.get(R.string.upgrade_later)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ScreenText.describe().contains("Faster calls"));
        assertNotEquals(0L, KvStore.MmkvFactory.INSTANCE.getDefaultKv().getLong("upgrade_last_check_upgrade_timestamp", 0L));

        // the next start of the app the same day checks again, and the offer stays put off
        org.robolectric.Robolectric.buildActivity(com.obvovik.lanling.feature.main.activity.MainActivity.class, StartTest.launch()).setup();
        StartTest.waitFor(() -> checks() >= 2);
        StartTest.aMomentLater();
        assertFalse(ScreenText.describe(), ScreenText.describe().contains("Faster calls"));
    }

    private static long checks() {
        return backend.calls().stream().filter(path -> path.endsWith("/api/app/check-update")).count();
    }

    private static final class RuntimeStrings {
        static String get(int id, Object... args) {
            return org.robolectric.RuntimeEnvironment.getApplication().getString(id, args);
        }
    }
}
