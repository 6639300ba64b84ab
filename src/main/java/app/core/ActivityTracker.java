/*
 * Lazily created singleton holding weak references to a current and a started FragmentActivity, so
 * tracking them does not keep either activity alive.
 */
package app.core;

import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * 用于记录当前 Activity
 */
public class ActivityTracker {
    public static ActivityTracker instance;
    public Application application;
    public WeakReference<androidx.fragment.app.FragmentActivity> currentActivity;
    public WeakReference<androidx.fragment.app.FragmentActivity> startedActivity;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Returns null both when the reference was never set and when the activity has already been
     * garbage-collected.
     */
    public androidx.fragment.app.FragmentActivity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public androidx.fragment.app.FragmentActivity getStartedActivity() {
        return startedActivity == null ? null : startedActivity.get();
    }
}
