// Stand-in for the NetEase NERTC SDK (com.netease.lava), which is not served (native only): nothing is
// captured, pushed or rendered; init, join and leave succeed and fire the callbacks the app waits for.
package com.netease.lava.nertc.sdk.video;

/** Sees (and may replace) each captured frame before it is encoded. */
public interface NERtcVideoCallback {
    boolean onVideoCallback(NERtcVideoFrame frame);
}
