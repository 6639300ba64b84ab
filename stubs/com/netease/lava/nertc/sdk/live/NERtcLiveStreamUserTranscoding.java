// Stand-in for the NetEase NERTC SDK (com.netease.lava), which is not served (native only): nothing is
// captured, pushed or rendered; init, join and leave succeed and fire the callbacks the app waits for.
package com.netease.lava.nertc.sdk.live;

/** Where one user's audio/video goes in a pushed stream. */
public class NERtcLiveStreamUserTranscoding {
    public enum NERtcLiveStreamVideoScaleMode {
        kNERtcLsModeVideoScaleFit, kNERtcLsModeVideoScaleCropFill
    }

    public long uid;
    public boolean videoPush;
    public boolean audioPush;
    public NERtcLiveStreamVideoScaleMode adaption = NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleFit;
    public int x;
    public int y;
    public int width;
    public int height;
    public int zOrder;
}
