/*
 * Reports analytics events: logEvent rewrites Boolean values as "true"/"false" strings and List
 * values as comma-joined strings, merges the stored extras into the same bundle and passes it to
 * EventReporter.report. setUserProperty puts the "sex" value into those extras, so it is sent with
 * every later event.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import analytics.AnalyticsTracker;
import app.report.EventReporter;

import java.util.List;

public class EventLogger implements AnalyticsTracker {
    public String eventName = "";
    public Bundle extras = new Bundle();
    public volatile boolean enabled = false;

    @Override
    public void logEvent(String name, Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Boolean) {
                // The key already exists, so the put only replaces its value while the key set is
                // being iterated.
                bundle.putString(key, String.valueOf(value));
            } else if (value instanceof List) {
                // For example, a list ["a", "b"] becomes the string "a,b".
                bundle.putString(key, TextUtils.join(",", (List)value));
            }
        }
        // putAll runs after the conversion, so an extra with the same key replaces the caller's
        // value in the caller's own bundle.
        bundle.putAll(extras);
        EventReporter.report(name, bundle, 0);
    }

    public void log(String name, Bundle bundle) {
        logEvent(name, bundle);
    }

    /** The user's sex ("girl", "boy" or ""), sent with every later event as the "sex" extra. */
    public void setUserProperty(String sex) {
        extras.putString("sex", sex == null ? "" : sex);
    }
}
