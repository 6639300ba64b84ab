package vendor.ext.compat.app.event.builder;

import android.text.TextUtils;

import org.json.JSONObject;

import vendor.analytics.core.UserData;

/** Builds the events of the analytics bridge. */
public final class StringUtils {
    private StringUtils() {
    }

    /** The event, or null when it has no name (nothing to send). */
    public static UserData createUserData(String event, String localTimeMs, boolean monitor, JSONObject params) {
        if (TextUtils.isEmpty(event)) {
            return null;
        }
        return new UserData(event, localTimeMs, monitor, params);
    }
}
