// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.common.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/** One background handler thread per name. */
public final class HandlerManager {
    private static final HandlerManager INSTANCE = new HandlerManager();
    private final Map<String, Handler> handlers = new HashMap<>();

    private HandlerManager() {
    }

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public synchronized Handler getHandler(String name) {
        Handler h = handlers.get(name);
        if (h == null) {
            HandlerThread t = new HandlerThread(name);
            t.start();
            h = new Handler(t.getLooper());
            handlers.put(name, h);
        }
        return h;
    }
}
