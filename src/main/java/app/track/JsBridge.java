/*
 * Takes batches of tracking events from page JavaScript and sends them on. Each entry's event
 * name, local time, monitor flag and params object go through StringUtils.createUserData, and the
 * resulting UserData is passed to EventManager.send.
 */
package app.track;

import android.webkit.JavascriptInterface;

import vendor.ext.compat.app.event.builder.StringUtils;
import vendor.analytics.core.EventManager;
import vendor.analytics.core.LogUtils;
import vendor.analytics.core.UserData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    /**
     * Called from page script with a JSON array of objects, each needing the keys event,
     * local_time_ms, is_bav and params.
     */
    @JavascriptInterface
    public void postMessage(String messageList) {
        if (LogUtils.debug) {
            LogUtils.log("WebViewJsUtil postMessage " + messageList, null);
        }
        try {
            JSONArray array = new JSONArray(messageList);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                final String event = jsonObject.getString("event");
                final String timeMillis = jsonObject.getString("local_time_ms");
                // Only is_bav equal to 1 sets the monitor flag; any other integer gives false.
                final boolean monitor = jsonObject.getInt("is_bav") == 1;
                final JSONObject params = jsonObject.getJSONObject("params");
                final UserData userData = StringUtils.createUserData(event, timeMillis, monitor, params);
                // Entries for which createUserData returns null are skipped without sending.
                if (userData != null) {
                    if (LogUtils.debug) {
                        LogUtils.log("WebViewJsUtil send " + event, null);
                    }
                    EventManager.send(userData);
                }
            }
        } catch (JSONException e) {
            // A malformed entry or missing key stops the rest of the batch here, while entries
            // already sent before it stay sent.
            LogUtils.log("U SHALL NOT PASS!", e);
        }
    }

}
