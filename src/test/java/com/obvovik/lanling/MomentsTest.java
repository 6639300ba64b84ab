package com.obvovik.lanling;

import android.os.Looper;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moments tab: the feed the backend holds, posting, likes and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen, so the feed below the tab's controls has room
public class MomentsTest {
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

    /** Logs in from the start and taps the moments tab of the main screen. */
    static MainActivity momentsTabAs(String phone, String name) {
        MainActivity main = StartTest.mainAs(backend, phone, name);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_moment);
        return main;
    }

    static void waitToSee(String text) {
        try {
            StartTest.waitFor(() -> ScreenText.describe().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not on screen:\n" + ScreenText.describe(), e);
        }
    }

    @Test
    public void theMomentsTabListsTheMomentsTheBackendHolds() {
        Store.User author = backend.addUser("13900001001", "Mei");
        backend.store().addMoment(author.id, "Sunny day at the lake");

        momentsTabAs("13900001002", "Lan");
        waitToSee("Sunny day at the lake");
        assertTrue(ScreenText.describe().contains("Mei"));
    }
}
