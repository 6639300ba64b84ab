// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.playerkit.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.neliveplayer.playerkit.core.view.BaseTextureView;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A live-stream player. Nothing is fetched or decoded: start() goes PREPARING -> PLAYING (once the
 * render view, if one is set, has a size to draw in) and stop() to STOPPED; observers are called on
 * the main looper.
 */
public class LivePlayer {
    public enum STATE {
        IDLE, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, ERROR
    }

    private final String url;
    private final VideoOptions options;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<LivePlayerObserver> observers = new CopyOnWriteArrayList<>();
    private volatile STATE state = STATE.IDLE;
    private VideoScaleMode scaleMode = VideoScaleMode.FIT;
    private float volume = 1f;
    private boolean muted;
    private BaseTextureView renderView;

    LivePlayer(String url, VideoOptions options) {
        this.url = url;
        this.options = options;
    }

    public String getUrl() {
        return url;
    }

    public STATE getCurrentState() {
        return state;
    }

    public void setVideoScaleMode(VideoScaleMode mode) {
        this.scaleMode = mode;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setupRenderView(BaseTextureView view, VideoScaleMode mode) {
        this.renderView = view;
        this.scaleMode = mode;
    }

    /** Mutes (true) or unmutes the sound; the volume set before is kept. */
    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public boolean isMute() {
        return muted;
    }

    /** The host went to the background: a playing stream is paused when pause is set. */
    public void onActivityStop(boolean pause) {
        if (pause && state == STATE.PLAYING) {
            moveTo(STATE.PAUSED, 0);
        }
    }

    /** The host came back: a stream paused by onActivityStop plays again when resume is set. */
    public void onActivityResume(boolean resume) {
        if (resume && state == STATE.PAUSED) {
            moveTo(STATE.PLAYING, 0);
        }
    }

    public void registerPlayerObserver(LivePlayerObserver observer, boolean register) {
        if (register) observers.addIfAbsent(observer);
        else observers.remove(observer);
    }

    public void start() {
        if (state == STATE.PLAYING) return;
        if (url == null || url.isEmpty()) {
            moveTo(STATE.ERROR, -1);
            return;
        }
        moveTo(STATE.PREPARING, 0);
        BaseTextureView view = renderView;
        if (view == null || view.getWidth() > 0) {
            moveTo(STATE.PLAYING, 0);
            return;
        }
        // video plays once its first frame is drawn: when the render view has been given a size
        view.addOnLayoutChangeListener(new android.view.View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(android.view.View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right > left) {
                    v.removeOnLayoutChangeListener(this);
                    if (state == STATE.PREPARING) moveTo(STATE.PLAYING, 0);
                }
            }
        });
    }

    public void stop() {
        if (state == STATE.STOPPED || state == STATE.IDLE) return;
        moveTo(STATE.STOPPED, 0);
        renderView = null;
    }

    private void moveTo(STATE next, int cause) {
        state = next;
        StateInfo info = new StateInfo(next, cause);
        main.post(() -> {
            for (LivePlayerObserver o : observers) o.onStateChanged(info);
        });
    }
}
