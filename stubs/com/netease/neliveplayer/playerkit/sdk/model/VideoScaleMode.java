// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.playerkit.sdk.model;

/** How video fills the view. */
public enum VideoScaleMode {
    NONE, FIT, FILL, FULL
}
