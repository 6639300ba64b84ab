package vendor.analytics.core;

import org.json.JSONObject;

/**
 * One analytics event as a web page posts it: its name, the page's local time in milliseconds,
 * whether it is a monitored (is_bav) event, and its parameters.
 */
public final class UserData {
    public final String event;
    public final String localTimeMs;
    public final boolean monitor;
    public final JSONObject params;

    public UserData(String event, String localTimeMs, boolean monitor, JSONObject params) {
        this.event = event;
        this.localTimeMs = localTimeMs;
        this.monitor = monitor;
        this.params = params;
    }
}
