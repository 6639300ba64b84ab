package vendor.analytics.core;

import android.util.Log;

import framework.base.app.config.EnvConfig;

/**
 * Debug logging of the analytics bridge; messages are written only while debug is on.
 */
public final class LogUtils {
    private static final String TAG = "Analytics";
    public static boolean debug = EnvConfig.debug;

    private LogUtils() {
    }

    public static void log(String msg, Throwable tr) {
        if (!debug) {
            return;
        }
        if (tr == null) {
            Log.d(TAG, String.valueOf(msg));
        } else {
            Log.d(TAG, String.valueOf(msg), tr);
        }
    }
}
