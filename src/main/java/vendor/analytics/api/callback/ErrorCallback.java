/*
 * Reports an exception together with a string map of parameters tied to it.
 */
package vendor.analytics.api.callback;

import java.util.Map;

public interface ErrorCallback {
    void onError(Map<String, String> params, Exception e);
}
