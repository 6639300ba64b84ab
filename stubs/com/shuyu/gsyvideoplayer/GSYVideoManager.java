// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; its ijk players are native):
// the shared manager. It plays nothing: prepare() reports the video as prepared and then
// completed to the current listener, on the main thread.
package com.shuyu.gsyvideoplayer;

import android.os.Handler;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public class GSYVideoManager {
    private static GSYVideoManager videoManager;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<GSYMediaPlayerListener> listener;
    private WeakReference<GSYMediaPlayerListener> lastListener;
    private String playTag = "";
    private int playPosition = -22;
    private int lastState;
    private String url;
    private boolean cacheFile;
    private boolean needMute;

    private java.util.List<com.shuyu.gsyvideoplayer.model.VideoOptionModel> optionModelList = new java.util.ArrayList<>();

    /** Options for the next player that is prepared; kept as given (this stand-in plays nothing). */
    public void setOptionModelList(java.util.List<com.shuyu.gsyvideoplayer.model.VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList == null ? new java.util.ArrayList<>() : optionModelList;
    }

    public java.util.List<com.shuyu.gsyvideoplayer.model.VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    /**
     * Leaves the full-screen player window if one is showing; returns whether it did. This
     * stand-in never opens such a window, so there is nothing to leave.
     */
    public static boolean backFromWindowFull(android.content.Context context) {
        return false;
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) videoManager = new GSYVideoManager();
        return videoManager;
    }

    public static void releaseAllVideos() {
        GSYMediaPlayerListener l = instance().listener();
        if (l != null) l.onCompletion();
        instance().setListener(null);
    }

    public static void onPause() {
        GSYMediaPlayerListener l = instance().listener();
        if (l != null) l.onVideoPause();
    }

    public static void onResume() {
        GSYMediaPlayerListener l = instance().listener();
        if (l != null) l.onVideoResume();
    }

    /** Whether playback is muted; kept for the players (this stand-in has no sound to mute). */
    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener == null ? null : lastListener.get();
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener == null ? null : new WeakReference<>(lastListener);
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getLastState() {
        return lastState;
    }

    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    public boolean isCacheFile() {
        return cacheFile;
    }

    public String getUrl() {
        return url;
    }

    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension) {
        this.url = url;
        this.cacheFile = false;
        mainHandler.post(() -> {
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onPrepared();
            l = listener();
            if (l != null) l.onAutoCompletion();
        });
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void releaseMediaPlayer() {
        url = null;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }
}
