package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsTracker;
import app.core.main.analytics.Event;
import logging.LogEvent;

/**
 * The app's analytics entry point: one instance holding the installed tracker, the install channel
 * and the experiment values. Events logged before a tracker is installed wait in a queue and are
 * handed over on the next flush once one is present.
 */
public class Analytics {
    private static volatile Analytics instance;

    public Context context;
    /** Install channel; "default" until the application reads it. */
    public String channel = "default";
    public String bytedanceDeviceId;
    public AnalyticsTracker tracker;

    /** Name of the log service under which log records reach analytics (LogEvent.send("ut")). */
    public static final String LOG_SERVICE = "ut";

    private final List<Object[]> pending = new ArrayList<>();
    private final Map<String, Object> values = new HashMap<>();

    private Analytics() {
        LogEvent.register(LOG_SERVICE, this::logRecord);
    }

    /** A log record sent to the "ut" service becomes an analytics event of the same name. */
    private void logRecord(LogEvent record) {
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> entry : record.getData().entrySet()) {
            Object value = entry.getValue();
            if (value != null && !"event".equals(entry.getKey())) {
                params.putString(entry.getKey(), String.valueOf(value));
            }
        }
        logEvent(record.name, params);
    }

    public static Analytics getInstance() {
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = new Analytics();
                }
            }
        }
        return instance;
    }

    public static Analytics get() {
        return getInstance();
    }

    public static Analytics instance() {
        return getInstance();
    }

    /** The experiment values are kept on the same instance. */
    public static Analytics getConfig() {
        return getInstance();
    }

    public AnalyticsTracker getTracker() {
        return tracker;
    }

    public AnalyticsTracker getLogger() {
        return tracker;
    }

    public AnalyticsTracker getMAnalytics() {
        return tracker;
    }

    /** Installs the tracker and hands it whatever was logged before. */
    public void setLogger(AnalyticsTracker logger) {
        this.tracker = logger;
        flush();
    }

    public void setTracker(AnalyticsTracker tracker) {
        setLogger(tracker);
    }

    public Context getContext() {
        return context;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channel;
    }

    public String getBytedanceDeviceId(String defaultValue) {
        return TextUtils.isEmpty(bytedanceDeviceId) ? defaultValue : bytedanceDeviceId;
    }

    /** Experiment or config value by key, or defaultValue when none is set. */
    public Object getValue(String key, Object defaultValue) {
        synchronized (values) {
            Object value = values.get(key);
            return value == null ? defaultValue : value;
        }
    }

    public void putValue(String key, Object value) {
        synchronized (values) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
    }

    public void logEvent(String name) {
        logEvent(name, new Bundle());
    }

    public void logEvent(Event event) {
        if (event != null) {
            logEvent(event.getName(), event.getParams());
        }
    }

    public void logEvent(String name, Bundle params) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        AnalyticsTracker current = tracker;
        if (current == null) {
            synchronized (pending) {
                pending.add(new Object[]{name, copy});
            }
            return;
        }
        current.logEvent(name, copy);
    }

    public void onEvent(String name) {
        logEvent(name);
    }

    public void track(String name) {
        logEvent(name);
    }

    public void trackEvent(String name) {
        logEvent(name);
    }

    /** A page view is logged as an event named after the page. */
    public void trackPage(String page) {
        logEvent(page);
    }

    /** Hands queued events to the tracker, if one is installed; otherwise they keep waiting. */
    public void flush() {
        AnalyticsTracker current = tracker;
        if (current == null) {
            return;
        }
        List<Object[]> copy;
        synchronized (pending) {
            copy = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] entry : copy) {
            current.logEvent((String) entry[0], (Bundle) entry[1]);
        }
    }

    public void sendPending() {
        flush();
    }

    public void sendEvent() {
        flush();
    }

    public void finishLog() {
        flush();
    }

    /** Number of events still waiting for a tracker. */
    public int pendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }
}
