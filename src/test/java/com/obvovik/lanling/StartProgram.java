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

    /** Lets queued work run, and follows each screen that the current one starts. */
    private static Activity settle(Activity screen) {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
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
