// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, not served): plays nothing;
// a FrameLayout that, asked to play, reports config-ready, start and complete on the main thread
// at once (a missing or unreadable file reports onFailed).
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;

import java.io.File;

public class AnimView extends FrameLayout {
    public static final int ERROR_FILE_NOT_FOUND = 10007;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IAnimListener animListener;
    private int loop = 1;
    private volatile boolean running;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    public void setLoop(int playLoop) {
        this.loop = playLoop;
    }

    public boolean isRunning() {
        return running;
    }

    public void startPlay(File file) {
        if (file == null || !file.canRead()) {
            fail("file not found: " + file);
            return;
        }
        play();
    }

    public void startPlay(AssetManager assetManager, String assetsPath) {
        play();
    }

    private void fail(final String message) {
        mainHandler.post(() -> {
            if (animListener != null) animListener.onFailed(ERROR_FILE_NOT_FOUND, message);
        });
    }

    private void play() {
        running = true;
        mainHandler.post(() -> {
            IAnimListener listener = animListener;
            AnimConfig config = new AnimConfig();
            config.isDefaultConfig = true;
            if (listener != null && !listener.onVideoConfigReady(config)) {
                running = false;
                return;
            }
            if (listener != null) listener.onVideoStart();
            running = false;
            if (listener != null) {
                listener.onVideoComplete();
                listener.onVideoDestroy();
            }
        });
    }

    public void stopPlay() {
        running = false;
    }
}
