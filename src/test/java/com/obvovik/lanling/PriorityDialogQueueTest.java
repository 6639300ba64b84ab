package com.obvovik.lanling;

import android.os.Looper;

import app.dialog.normal.NormalDialogBuilder;
import backend.LocalBackend;

import com.obvovik.lanling.feature.login.activity.LoginActivity;
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's queue of home dialogs (check-in, upgrade offer, ...) that the upgrade offer rests on:
 * one dialog at a time, the highest priority next.
 */
@RunWith(RobolectricTestRunner.class)
public class PriorityDialogQueueTest {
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

    private static void queue(String content, int priority) {
        new PriorityDialogFragmentDecorator(NormalDialogBuilder.Companion.create().setContent(content).setPrimaryText("OK").build(),
                priority, content).show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(String content) {
        return ScreenText.describe().contains(content);
    }

    @Test
    public void aHigherPriorityDialogQueuedBehindTheOneShowingComesNextAndTheClosedOneStaysClosed() {
        Robolectric.buildActivity(LoginActivity.class, StartTest.launch()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        queue("Daily check-in", 80);
        assertTrue(shows("Daily check-in"));
        queue("New version", 100); // waits for the one on screen
        assertFalse(shows("New version"));

        assertTrue(ScreenText.tap("OK"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ScreenText.describe(), shows("New version"));
        assertFalse(shows("Daily check-in"));

        assertTrue(ScreenText.tap("OK"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shows("New version"));
        assertFalse(shows("Daily check-in"));
    }
}
