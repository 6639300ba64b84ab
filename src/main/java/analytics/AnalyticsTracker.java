package analytics;

import android.os.Bundle;

/**
 * Receives analytics events by name with their parameters (app.analytics.EventLogger is the one
 * the app installs).
 */
public interface AnalyticsTracker {

    void logEvent(String name, Bundle params);

    /** Same as logEvent; some callers use this name. */
    default void track(String name, Bundle params) {
        logEvent(name, params);
    }
}
