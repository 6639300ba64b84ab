// Stand-in for the NetEase NERTC SDK (com.netease.lava), which is not served (native only): nothing is
// captured, pushed or rendered; init, join and leave succeed and fire the callbacks the app waits for.
package com.netease.lava.nertc.sdk.live;

import java.util.ArrayList;

/** Canvas of a pushed stream. */
public class NERtcLiveStreamLayout {
    public int width;
    public int height;
    public int backgroundColor;
    public NERtcLiveStreamImageInfo backgroundImg;
    public ArrayList<NERtcLiveStreamUserTranscoding> userTranscodingList = new ArrayList<>();
}
