// Stand-in for the event-reporting SDK (ByteDance AppLog / DataRangers, under the package name this app
// imports it by), which is not served: init installs the sink of app.report.EventReporter and keeps the
// latest events in memory (nothing leaves the device).
package tracker.sdk.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import app.report.EventReporter;

public final class Tracker {
    private static final String TAG = "Tracker";
    private static final int KEPT_EVENTS = 200;
    private static final ArrayDeque<JSONObject> events = new ArrayDeque<>();
    private static volatile TrackerConfig config;

    private Tracker() {
    }

    /** Takes the settings and, with autoStart, starts receiving the app's events at once. */
    public static synchronized void init(Context context, TrackerConfig trackerConfig) {
        config = trackerConfig;
        if (trackerConfig.autoStart) {
            start();
        }
    }

    public static void start() {
        EventReporter.setSink(Tracker::onEvent);
    }

    private static void onEvent(String name, JSONObject params, int level) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", name);
            record.put("params", params);
            record.put("level", level);
            TrackerConfig current = config;
            if (current != null) {
                record.put("app_id", current.appId);
            }
        } catch (Exception e) {
            Log.w(TAG, "event " + name + " not kept", e);
            return;
        }
        synchronized (events) {
            if (events.size() == KEPT_EVENTS) {
                events.removeFirst();
            }
            events.addLast(record);
        }
    }

    /** The events received since start, oldest first (at most the latest 200). */
    public static List<JSONObject> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static TrackerConfig getConfig() {
        return config;
    }
}
