package com.obvovik.lanling;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import visibility.ActivityVisibilityTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's foreground/background rule that the main screen's "app_reopen" popups rest on: the app is
 * shown when its first screen starts and hidden when its last one stops, not at each screen change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisibilityTest {

    @Test
    public void appIsShownOnFirstStartAndHiddenOnLastStop() {
        ActivityVisibilityTracker tracker = new ActivityVisibilityTracker();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        List<String> seen = new ArrayList<>();
        ActivityVisibilityTracker.VisibilityListener listener = new ActivityVisibilityTracker.VisibilityListener() {
            @Override
            public void onShown() {
                seen.add("shown");
            }

            @Override
            public void onHidden() {
                seen.add("hidden");
            }
        };
        tracker.addLifecycleListener(listener);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(tracker.isVisible());
        first.stop();
        assertTrue(tracker.isVisible());
        assertEquals(List.of("shown"), seen);

        second.stop();
        assertFalse(tracker.isVisible());
        assertEquals(List.of("shown", "hidden"), seen);

        second.restart();
        assertEquals(List.of("shown", "hidden", "shown"), seen);

        tracker.removeLifecycleListener(listener);
        second.stop();
        assertEquals(List.of("shown", "hidden", "shown"), seen);
    }
}
