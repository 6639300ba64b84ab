// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; its ijk players are native):
// the library's switchable log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String LOG_TAG = "GSYVideoPlayer";
    private static boolean debugLog = false;

    public static void enable() {
        debugLog = true;
    }

    public static void disable() {
        debugLog = false;
    }

    public static boolean getDebugMode() {
        return debugLog;
    }

    public static void printfLog(String log) {
        if (debugLog && log != null) Log.i(LOG_TAG, log);
    }

    public static void printfError(String log) {
        if (debugLog && log != null) Log.e(LOG_TAG, log);
    }

    public static void printfWarning(String log) {
        if (debugLog && log != null) Log.w(LOG_TAG, log);
    }
}
