// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.internal.log.core.util;

import android.util.Log;

import com.netease.neliveplayer.sdk.NELivePlayer;

/** Player log: written to logcat, and handed to the app's log listener when one is set. */
public final class Logger {
    public static String logDir;
    public static int logLevel;
    public static long logFileSize;
    public static int logFileCount;
    private static NELivePlayer.OnLogListener listener;

    private Logger() {
    }

    /** Keeps the file log settings (directory, level, file size and count); the log stays in logcat. */
    public static void init(String dir, int level, long fileSize, int fileCount, boolean unused) {
        logDir = dir;
        logLevel = level;
        logFileSize = fileSize;
        logFileCount = fileCount;
    }

    public static void setOnLogListener(NELivePlayer.OnLogListener onLogListener) {
        listener = onLogListener;
    }

    public static void write(String tag, String message) {
        Log.i(tag, message);
        NELivePlayer.OnLogListener current = listener;
        if (current != null) {
            current.onLogEvent(Log.INFO, tag + ": " + message);
        }
    }
}
