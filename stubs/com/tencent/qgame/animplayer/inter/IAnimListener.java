// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, not served): plays nothing;
// the listener AnimView reports playback to.
package com.tencent.qgame.animplayer.inter;

import com.tencent.qgame.animplayer.AnimConfig;

public interface IAnimListener {
    /** Return false to refuse playing with this config. */
    default boolean onVideoConfigReady(AnimConfig config) {
        return true;
    }

    default void onVideoStart() {
    }

    default void onVideoRender(int frameIndex, AnimConfig config) {
    }

    default void onVideoComplete() {
    }

    default void onVideoDestroy() {
    }

    default void onFailed(int errorType, String errorMsg) {
    }
}
