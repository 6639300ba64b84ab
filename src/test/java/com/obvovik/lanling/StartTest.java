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
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.tencent.mmkv.MMKV;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import logging.LogEntry;
import logging.LogServant;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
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
        grantPhoneStateOnDevice();
    }

    static void grantPhoneStateOnDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ScreenText.installOnDevice();
    }

    /**
     * A microphone that gives silence as fast as a real one does (Robolectric's answers each read at once, so a
     * few seconds' recording grew to gigabytes and its upload outlasted a wait on a busy machine).
     */
    static void microphoneInRealTime() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes * 1000L / (record.getSampleRate() * record.getChannelCount() * 2L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000; // a small CI machine runs two app processes at once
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

    /** Lets the wall clock (which the app's click throttling reads) and the main looper move on by a user's pause. */
    static void aMomentLater() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Clicks the view with this id in the top window that has one, once a user can tap it (a reply may bring it up). */
    static void click(int id) {
        View[] shown = new View[1];
        try {
            waitFor(() -> (shown[0] = shownOnTop(id)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no view " + id + " on screen:\n" + ScreenText.describe(), e);
        }
        ScreenText.touch(shown[0]);
    }

    private static View shownOnTop(int id) {
        List<View> roots = ScreenText.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = onScreen(roots.get(i), id);
            if (view != null) return view;
        }
        return null;
    }

    /** The view with this id that a user can tap inside the window, not on a pager's page beside it. */
    private static View onScreen(View view, int id) {
        if (view.getId() == id && ScreenText.tappable(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = onScreen(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? next : shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Starts the launcher activity as Android does, agrees to the privacy terms when they are asked
     * (once an install) and goes through the phone-state step; gives the screen that launch opens.
     */
    static Intent launch() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this start
        }
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (!LaunchHelper.INSTANCE.isPrivacyAgreed()) {
            String terms = launch.getString(R.string.login_user_and_privacy_dialog_protocol_title);
            assertTrue(ScreenText.describe(), ScreenText.describe().contains(terms));
            click(R.id.buttonPositive);
            assertTrue(LaunchHelper.INSTANCE.isPrivacyAgreed());
            assertTrue(MMKV.defaultMMKV().getBoolean("key_user_and_privacy_protocol_agree", false));
        }
        click(R.id.buttonPositive); // the phone-state step

        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(launch)) != null);
        assertTrue(launch.isFinishing());
        return next[0];
    }

    /** The app's log file, when an earlier run left lines in it, is written on by the next start. */
    @Test
    public void theNextStartWritesOnTheLogFileAnEarlierRunLeft() throws Exception {
        LogServant earlier = new LogServant();
        earlier.initialize(RuntimeEnvironment.getApplication());
        Files.write(earlier.logFile.toPath(), "earlier\n".getBytes());

        LogServant next = new LogServant(); // the next start
        next.initialize(RuntimeEnvironment.getApplication());
        next.logQueue.add(new LogEntry(System.currentTimeMillis(), "Start", "next", null));
        next.run();
        assertNotNull("no writer: the entry was dropped", next.writer);
        next.writer.flush();
        String text = new String(Files.readAllBytes(next.logFile.toPath()));
        assertTrue(text, text.startsWith("earlier\n") && text.contains(".Start cp next\n"));
    }

    @Test
    public void agreeingToPrivacyWhenLoggedOutOpensLogin() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    /**
     * The way most jobs begin: a user who registered earlier (with this name and a profile) logs in
     * with phone and SMS code from the start's login screen; gives the main screen that login opens.
     */
    static MainActivity mainAs(LocalBackend backend, String phone, String name) {
        return mainScreenAs(backend, phone, name).get();
    }

    /** As mainAs, keeping the main screen's controller, so a test can take it through pause, stop and resume as Android does. */
    static ActivityController<MainActivity> mainScreenAs(LocalBackend backend, String phone, String name) {
        backend.addUser(phone, name);
        LoginTest.Login login = LoginTest.codePageFor(launch(), backend, phone);
        LoginTest.type(login.page, backend.lastCodeFor(phone));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(login.activity)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void aUserLoggedInWithAProfileStartsOnMainWithItsTabs() {
        mainAs(backend, "13900000010", "Lan");

        Intent again = launch(); // the next start of the app
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int tab : new int[] {R.id.bottom_button_fate, R.id.bottom_button_moment, R.id.bottom_button_message,
                R.id.bottom_button_mine, R.id.bottom_button_coudui}) {
            assertTrue(ScreenText.describe(), main.findViewById(tab).isShown());
        }
    }
}
