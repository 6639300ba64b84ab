/*
 * Counts started activities to decide whether the app is in the foreground. When the count goes
 * from 0 to 1, it opens visibleGate and calls onShown on every listener; when it goes from 1 to 0,
 * it closes the gate and calls onHidden. Listeners live in a list that is created on the first add
 * and set back to null when it becomes empty.
 */
package visibility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.ConditionVariable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityVisibilityTracker implements Application.ActivityLifecycleCallbacks {
    public interface VisibilityListener {
        void onShown();
        void onHidden();
    }

    public static final ActivityVisibilityTracker instance = new ActivityVisibilityTracker();

    public static ActivityVisibilityTracker getInstance() {
        return instance;
    }
    /**
     * Starts open, so a thread that blocks on it is not held back before any activity is tracked.
     */
    public static final ConditionVariable visibleGate = new ConditionVariable(true);

    public List<VisibilityListener> listeners;

    /**
     * The number of onActivityStarted calls minus the number of onActivityStopped calls.
     */
    public int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedCount;
        // Only the 0 to 1 step fires. When one activity opens another, the new one starts (count
        // 2) before the old one stops (count 1), so no event is sent.
        if (startedCount == 1) {
            // To be more specific, the activity is the foreground
            visibleGate.open();

            if (listeners != null && !listeners.isEmpty()) {
                for (VisibilityListener l : listeners) {
                    l.onShown();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
        if (startedCount == 0) {
            // To be more specific, the activity is the background
            visibleGate.close();

            if (listeners != null && !listeners.isEmpty()) {
                for (VisibilityListener l : listeners) {
                    l.onHidden();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public boolean isVisible() {
        return startedCount > 0;
    }

    public void addLifecycleListener(VisibilityListener listener) {
        if (listeners == null) {
            // A copy-on-write list lets the callback loops run while listeners are added or
            // removed.
            listeners = new CopyOnWriteArrayList<VisibilityListener>();
        }

        listeners.add(listener);
    }

    public void removeLifecycleListener(VisibilityListener listener) {
        if (listeners == null) {
            return;
        }

        listeners.remove(listener);
        if (listeners.size() == 0) {
            // Set to null so the next add creates a new list; the dispatch loops check for null.
            listeners = null;
        }
    }
}
