// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.internal.log.core.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Name of today's player log file (player-yyyyMMdd.log). */
public final class LogFileNames {
    private LogFileNames() {
    }

    public static String getCurrentLogFileName() {
        return "player-" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
    }
}
