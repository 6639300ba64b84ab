// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.playerkit.sdk.extension;

import com.netease.neliveplayer.playerkit.sdk.LivePlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;

/** No-op observer to override selectively. */
public abstract class SimpleLivePlayerObserver implements LivePlayerObserver {
    @Override
    public void onStateChanged(StateInfo stateInfo) {
    }

    @Override
    public void onHttpResponseInfo(int code, String message) {
    }

    @Override
    public void onError(int code, int extra) {
    }
}
