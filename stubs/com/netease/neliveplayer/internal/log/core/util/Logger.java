// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.internal.log.core.util;

import android.util.Log;

/** Player log: written to logcat. */
public final class Logger {
    private Logger() {
    }

    public static void write(String tag, String message) {
        Log.i(tag, message);
    }
}
