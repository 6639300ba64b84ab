// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.playerkit.sdk.model;

import com.netease.neliveplayer.playerkit.sdk.LivePlayer;

/** A player state change and its cause code (0 = none). */
public class StateInfo {
    private final LivePlayer.STATE state;
    private final int causeCode;

    public StateInfo(LivePlayer.STATE state, int causeCode) {
        this.state = state;
        this.causeCode = causeCode;
    }

    public LivePlayer.STATE getState() {
        return state;
    }

    public int getCauseCode() {
        return causeCode;
    }
}
