package app.chat.item.receive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.bellenor.coudui.R;
import com.obvovik.lanling.widget.player.MessageVideoPlayer;

import app.chat.item.ChatUserActionHolder;
import app.chat.message.model.ReceivedVideoMessage;
import app.chat.util.MessageUtils;
import app.util.ViewUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Received-video chat row (type 1012), the partner of the sent row MessageVideoHolder: the card is
 * sized from the message, the player plays the message's media (local copy or url) muted until it
 * goes fullscreen.
 */
public class ChatReceiveVideoItem extends ChatUserActionHolder<ReceivedVideoMessage> {

    public CardView cardLayout;
    public MessageVideoPlayer videoPlayer;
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
    public void showData(int position, ReceivedVideoMessage message) {
        super.bindItem(position, message);
        cardLayout.getLayoutParams().width = message.getWidth();
        cardLayout.getLayoutParams().height = message.getHeight();
        cardLayout.requestLayout();
        videoPlayer.setOnLongClickListener(MessageUtils.messageLongClickListener);
        // The long-click listener reads the message from this tag.
        ViewUtils.setTag(videoPlayer, message);
        // Every option is set again on each bind, since holders are reused across messages.
        videoBuilder
                .setIsTouchWiget(false)
                .setUrl(message.getLocalPath())
                .setVideoTitle("")
                .setIsTouchWigetFull(false)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setPlayTag("n")
                .setLooping(false)
                .setShowFullAnimation(true)
                .setNeedLockFull(false)
                .setPlayPosition(position)
                .setNeedShowWifiTip(false)
                .setThumbPlay(true)
                .setBottomProgressBarDrawable(ViewUtils.getDrawable(R.drawable.layer_video_progress))
                .setBottomShowProgressBarDrawable(ViewUtils.getDrawable(R.drawable.layer_video_progress), ViewUtils.getDrawable(R.drawable.selector_video_thump))
                .setVideoAllCallBack(new MuteCallback(videoPlayer))
                .build(videoPlayer);
        videoPlayer.bindTouchListeners(message);
        videoPlayer.setDuration(message.getFileSize());
        videoPlayer.loadThumbnail(message.getFirstPicture(), message.getWidth(), message.getHeight());
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_receive_video;
    }

    /** Plays muted in the list and with sound only while fullscreen. */
    static final class MuteCallback extends GSYSampleCallBack {
        private final MessageVideoPlayer player;

        MuteCallback(MessageVideoPlayer player) {
            this.player = player;
        }

        @Override
        public void onPrepared(String url, Object... objects) {
            GSYVideoManager.instance().setNeedMute(true);
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            if (!player.isIfCurrentIsFullscreen()) {
                GSYVideoManager.instance().setNeedMute(true);
            }
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            GSYVideoManager.instance().setNeedMute(false);
        }
    }
}
