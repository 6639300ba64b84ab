// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.playerkit.sdk;

import android.content.Context;

import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;

/** Global init and player factory. */
public final class PlayerManager {
    private static SDKOptions options;

    private PlayerManager() {
    }

    public static synchronized void init(Context context, SDKOptions sdkOptions) {
        options = sdkOptions;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static LivePlayer buildLivePlayer(Context context, String url, VideoOptions videoOptions) {
        LivePlayer player = new LivePlayer(url, videoOptions == null ? new VideoOptions() : videoOptions);
        return player;
    }
}
