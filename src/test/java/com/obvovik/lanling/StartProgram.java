package com.obvovik.lanling;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.LocalBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the local backend, then BaseApplication and the launcher
 * activity as Android starts them, and prints what the screen shows. -Dtaps=A,B taps controls by
 * their text one after another and prints the screen after each tap; a screen that a tap starts is
 * started in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new LocalBackend().start(0).pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() {
        ScreenText.installOnDevice();
        // Android's own permission dialog can't be tapped here: the user allows the phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The launcher activity as the manifest names it, started as Android starts it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        screen = settle(screen);
        print(screen);
        for (String label : System.getProperty("taps", "").split(",")) {
            if (label.isEmpty()) {
                continue;
            }
            System.out.println("> tap \"" + label + "\"" + (ScreenText.tap(label) ? "" : " (not on screen)"));
            screen = settle(screen);
            print(screen);
        }
    }

    /** Lets queued work run (up to 5 s of quiet), and follows each screen that the current one starts. */
    private static Activity settle(Activity screen) {
        for (int quiet = 0; quiet < 50; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(100); // the app's start-up and requests run on their own threads
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                continue;
            }
            if (next.getComponent() == null) { // a system screen (web page, settings ...)
                System.out.println("> opens " + next);
                continue;
            }
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            quiet = 0;
        }
        return screen;
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("not in the build yet: " + intent.getComponent().getClassName(), e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName());
        System.out.print(ScreenText.describe());
    }
}
