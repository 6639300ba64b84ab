package app.chat.message.send;

import lib.base.VideoManager;
import lib.base.listener.VideoSampleCallback;

/**
 * Inline chat videos play muted. Sound is on only while the player is fullscreen.
 */
public class MessageVideoCallback extends VideoSampleCallback {

    public final MessageVideoHolder holder;

    public MessageVideoCallback(MessageVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        VideoManager.instance().setMute(true);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        // Mutes again only if the player is no longer fullscreen when the quit callback fires.
        if (!holder.videoPlayer.isIfCurrentIsFullscreen()) {
            VideoManager.instance().setMute(true);
        }
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        VideoManager.instance().setMute(false);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }
}
