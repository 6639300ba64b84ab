/*
 * Binds a sent video message to a chat list row. createView finds the card and the player and
 * makes one option builder per holder. showData sizes the card to the message's dimensions,
 * configures the player through that builder and loads the thumbnail. MessageVideoCallback links
 * the mute state to fullscreen, and detaching the row leaves fullscreen so a recycled row does not
 * stay in it.
 */
package app.chat.message.send;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.obvovik.lanling.widget.player.MessageVideoPlayer;
import com.bellenor.coudui.R;

import app.chat.item.SendStatusItemHolder;
import app.chat.message.type.VideoMessage;
import app.chat.util.MessageUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import app.util.ViewUtils;

public class MessageVideoHolder extends SendStatusItemHolder {

    public CardView cardLayout;
    public MessageVideoPlayer videoPlayer;
    /**
     * Reused across binds: each showData call overwrites its settings and builds them onto
     * videoPlayer again.
     */
    public GSYVideoOptionBuilder videoBuilder;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        final View rootView = super.createView(inflater, parent);
        cardLayout = rootView.findViewById(R.id.chat_message_video_card_layout);
        videoPlayer = rootView.findViewById(R.id.chat_message_video_player);
        videoBuilder = new GSYVideoOptionBuilder();
        return rootView;
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        // When the row leaves the window while its player is fullscreen, backFromWindowFull
        // returns from fullscreen using the player's context.
        if (videoPlayer.isIfCurrentIsFullscreen()) {
            GSYVideoManager.backFromWindowFull((videoPlayer.getContext()));
        }
    }

    @Override
    public void showData(int position, Object object) {
        final VideoMessage message = (VideoMessage) object;
        super.bindItem(position, message);
        // The card takes the message's width and height directly as layout params. requestLayout
        // makes the new size apply to a recycled view that was already laid out.
        cardLayout.getLayoutParams().width = message.getWidth();
        cardLayout.getLayoutParams().height = message.getHeight();
        cardLayout.requestLayout();
        videoPlayer.setOnLongClickListener(MessageUtils.messageLongClickListener);
        // Tagging the player with its message lets the shared long-click listener find which
        // message was pressed.
        ViewUtils.setTag(videoPlayer, message);
        String path = message.getLocalPath();
        // Plays the message's local file path. The row position and the fixed play tag "n"
        // together identify this row's playback within the list. Touch gestures are off both
        // inline and in fullscreen, and the thumbnail is shown before playing.
        videoBuilder
                .setIsTouchWiget(false)
                .setUrl(path)
                .setVideoTitle("")
                .setIsTouchWigetFull(false)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setPlayTag("n")
                .setLooping(false)
                .setShowFullAnimation(true)
                .setNeedLockFull(false)
                .setPlayPosition(mPosition)
                .setNeedShowWifiTip(false)
                .setThumbPlay(true)
                .setBottomProgressBarDrawable(ViewUtils.getDrawable(R.drawable.layer_video_progress))
                .setBottomShowProgressBarDrawable(ViewUtils.getDrawable(R.drawable.layer_video_progress), ViewUtils.getDrawable(R.drawable.selector_video_thump))
                .setVideoAllCallBack(new MessageVideoCallback(this))
                .build(videoPlayer);
        videoPlayer.bindTouchListeners(message);
        videoPlayer.setDuration(message.getFileSize());
        videoPlayer.loadThumbnail(message.getFirstPicture(), message.getWidth(), message.getHeight());
        //隐藏原有控件
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_send_video;
    }
}
