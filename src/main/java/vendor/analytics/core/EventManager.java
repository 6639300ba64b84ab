package vendor.analytics.core;

import android.os.Bundle;

import java.util.Iterator;

import app.analytics.Analytics;

/** Hands events of the analytics bridge to the app's analytics, parameters as strings. */
public final class EventManager {
    private EventManager() {
    }

    public static void send(UserData data) {
        Bundle params = new Bundle();
        if (data.params != null) {
            Iterator<String> keys = data.params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.putString(key, String.valueOf(data.params.opt(key)));
            }
        }
        Analytics.getInstance().logEvent(data.event, params);
    }
}
