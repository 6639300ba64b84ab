/*
 * Receives performance samples as category, action, label, count, duration and message, or monitor
 * data as a tagged JSON object.
 */
package vendor.analytics.api;

import org.json.JSONObject;

public interface MonitorCallback {
    void onPerformance(String category, String action, String label, long count, long duration, String message);

    void onMonitorJson(String monitorTag,JSONObject monitorJsonInfo );
}
