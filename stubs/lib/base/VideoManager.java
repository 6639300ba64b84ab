// Stand-in for GSYVideoPlayer's video manager (GSYVideoManager, here under lib.base), which is not
// served: it keeps the shared mute switch and sends the current player back from fullscreen.
package lib.base;

import android.content.Context;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public final class VideoManager {
    private static final VideoManager INSTANCE = new VideoManager();

    private volatile boolean mute;

    private VideoManager() {
    }

    public static VideoManager instance() {
        return INSTANCE;
    }

    /** Whether the players play without sound. */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    /** Tells the current player to leave fullscreen; false when no player is current. */
    public static boolean backFromFullscreen(Context context) {
        GSYMediaPlayerListener listener = GSYVideoManager.instance().listener();
        if (listener == null) {
            return false;
        }
        listener.onBackFullscreen();
        return true;
    }
}
