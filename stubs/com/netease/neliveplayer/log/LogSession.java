// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.log;

import android.content.Context;

/** The player's log session: keeps the context and settings it was started with. */
public final class LogSession {
    private static final LogSession INSTANCE = new LogSession();
    public Context context;
    public LogConfig config;

    private LogSession() {
    }

    public static LogSession getInstance() {
        return INSTANCE;
    }

    public void init(Context context, LogConfig config) {
        this.context = context;
        this.config = config;
    }
}
