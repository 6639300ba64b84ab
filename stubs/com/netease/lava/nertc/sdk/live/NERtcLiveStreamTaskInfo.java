// Stand-in for the NetEase NERTC SDK (com.netease.lava), which is not served (native only): nothing is
// captured, pushed or rendered; init, join and leave succeed and fire the callbacks the app waits for.
package com.netease.lava.nertc.sdk.live;

/** A CDN push task. */
public class NERtcLiveStreamTaskInfo {
    public enum NERtcLiveStreamMode {
        kNERtcLsModeVideo, kNERtcLsModeAudio
    }

    public String taskId;
    public String url;
    public boolean serverRecordEnabled;
    public NERtcLiveStreamMode liveMode = NERtcLiveStreamMode.kNERtcLsModeVideo;
    public NERtcLiveStreamLayout layout = new NERtcLiveStreamLayout();
}
