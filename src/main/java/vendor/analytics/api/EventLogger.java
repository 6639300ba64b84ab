/*
 * Logs an event identified by a numeric id and a name, with or without a JSON params object.
 */
package vendor.analytics.api;

import org.json.JSONObject;

public interface EventLogger {

    void logEvent(long contentId, String contentName);

    void logEventWithParams(long contentId, String contentName, JSONObject params);
}
