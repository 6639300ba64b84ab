/*
 * Reports tracker activity: network sends with their URL, body and upload settings, JSON and
 * record events with success flags, and category and action events with or without a client label.
 */
package vendor.analytics.api;

import org.json.JSONObject;

public interface TrackerCallback {

    void onNetworkEvent(boolean success, String url, String jsonBody, String logTypeName, String encryptKey, String bulkInsertType, String target);

    void onJsonEvent(boolean success, JSONObject json);

    void onRecordEvent(boolean success, JSONObject json);

    void onEvent(String category, String action);

    void onEventWithValue(String category, String action, String clientLabel);
}
