package com.obvovik.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Application and follows its activities through the lifecycle callbacks, so code
 * without a Context of its own can reach the application or the activity on top.
 * The activity list is kept in the order activities were last resumed (oldest first).
 */
public class App implements Application.ActivityLifecycleCallbacks {
    private static final App INSTANCE = new App();

    private Application application;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> started;
    private WeakReference<Activity> resumed;

    public static App getInstance() {
        return INSTANCE;
    }

    /** Sets the application once; later calls with the same application change nothing. */
    public synchronized void setApplication(Application app) {
        if (app == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * The application. Until one is set, the one AppContext was given is taken, else the process's
     * current application (asked from ActivityThread, which also works under Robolectric); the
     * one found is then followed like a set one.
     */
    public Application getApplication() {
        if (application == null) {
            Application found = app.support.common.util.AppContext.getInstance().application;
            if (found == null) {
                found = currentApplication();
            }
            if (found != null) {
                setApplication(found);
            }
        }
        return application;
    }

    private static Application currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public Context getContext() {
        return getApplication();
    }

    /** The most recently resumed activity still alive and not finishing, or null. */
    public synchronized FragmentActivity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
            }
        }
        return null;
    }

    public FragmentActivity getActivity() {
        return getTopActivity();
    }

    public FragmentActivity getCurrentActivity() {
        return getTopActivity();
    }

    public FragmentActivity getMainTaskTopActivity() {
        return getTopActivity();
    }

    public FragmentActivity getGlobalTopActivity() {
        return getTopActivity();
    }

    /** The activity that was last started (visible), or null. */
    public FragmentActivity getStartedActivity() {
        Activity activity = started == null ? null : started.get();
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    /** The resumed activity, or the top one when none is resumed right now. */
    public FragmentActivity getAttachedActivity() {
        Activity activity = resumed == null ? null : resumed.get();
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            return (FragmentActivity) activity;
        }
        return getTopActivity();
    }

    private synchronized void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity held = activities.get(i).get();
            if (held == null || held == activity) {
                activities.remove(i);
            }
        }
    }

    private synchronized void moveToTop(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
        moveToTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumed != null && resumed.get() == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started != null && started.get() == activity) {
            started = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }
}
