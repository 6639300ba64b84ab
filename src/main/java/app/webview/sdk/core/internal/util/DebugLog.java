package app.webview.sdk.core.internal.util;

import android.util.Log;

import framework.base.app.config.EnvConfig;

/**
 * Debug logging of the web view setup; written only while enabled (debug environments).
 */
public final class DebugLog {
    public static boolean enabled = EnvConfig.debug;

    private DebugLog() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
