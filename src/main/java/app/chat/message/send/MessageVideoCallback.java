/*
 * Keeps chat video playback muted except in fullscreen. It unmutes the shared GSYVideoManager on
 * entering fullscreen and mutes it again when the video is prepared or fullscreen is left.
 */
package app.chat.message.send;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class MessageVideoCallback extends GSYSampleCallBack {

    public final MessageVideoHolder holder;

    public MessageVideoCallback(MessageVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        GSYVideoManager.instance().setNeedMute(true);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        // Mutes only once the holder's player is no longer fullscreen, so sound stays on for a
        // quit notice that arrives while still fullscreen.
        if (!holder.videoPlayer.isIfCurrentIsFullscreen()) {
            GSYVideoManager.instance().setNeedMute(true);
        }
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        GSYVideoManager.instance().setNeedMute(false);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }
}
