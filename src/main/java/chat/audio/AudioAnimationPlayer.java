/*
 * Plays a chat voice message and animates its speaker icon through one shared instance. Each call
 * first resets both earlier animations. If the same clip is already playing it pauses it;
 * otherwise it starts the clip with a fresh animation on the left side (received) or right side
 * (sent) of the text view. Completion stops the animation, and for received messages it also posts
 * a completion event.
 */
package chat.audio;

import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvovik.lanling.event.chat.ChatReceiveAudioPlayComplementEvent;
import com.bellenor.coudui.R;

import app.buffer.AppMessage;
import app.cache.MessageProcessor;
import app.chat.message.IncomingMessageHandler;
import app.media.AudioPlayer;
import app.threading.AppExecutors;

public class AudioAnimationPlayer {

    public static final AudioAnimationPlayer INSTANCE = new AudioAnimationPlayer();

    /**
     * Last animation made for each direction, kept so the next call can stop the icon of whichever
     * row played before.
     */
    public AnimationDrawable receiveAnimation;
    public AnimationDrawable sendAnimation;

    public void playAudio(AppMessage appMessage, String audio, TextView view, boolean isReceiver) {
        if (null != receiveAnimation) {
            receiveAnimation.stop();
            // Selecting frame 0 puts the icon back on its first frame instead of leaving it on
            // whatever frame it stopped at.
            receiveAnimation.selectDrawable(0);
        }
        if (null != sendAnimation) {
            sendAnimation.stop();
            sendAnimation.selectDrawable(0);
        }

        AudioPlayer player = AudioPlayer.INSTANCE;
        // A tap on the clip that is playing pauses it and returns, so the reset above also serves
        // as the stop.
        if (player.isCurrentPath(audio) && player.isPlaying()) {
            AudioPlayer.INSTANCE.pause();
            return;
        }

        if (isReceiver) {//收到的消息
            receiveAnimation = (AnimationDrawable) ContextCompat.getDrawable(view.getContext(), R.drawable.anim_chat_receive_audio);
            view.setCompoundDrawablesWithIntrinsicBounds(receiveAnimation, null, null, null);
            // playUrl's result decides whether the animation starts; on false the icon stays
            // reset. On completion the player pauses, the icon resets and an event carrying the
            // message is posted.
            if (AudioPlayer.INSTANCE.playUrl(audio, mediaPlayer -> {
                AudioPlayer.INSTANCE.pause();
                receiveAnimation.stop();
                receiveAnimation.selectDrawable(0);
                new ChatReceiveAudioPlayComplementEvent(appMessage).post();
            })) {
                receiveAnimation.start();
            } else {
                receiveAnimation.stop();
                receiveAnimation.selectDrawable(0);
            }
            // When the message asks for a tip, it is passed to the incoming message processor on
            // an IO thread, off the calling thread.
            if (appMessage.shouldShowTip()) {
                MessageProcessor processor = IncomingMessageHandler.INSTANCE;
                AppExecutors.executeIo(() -> processor.handleReceived(appMessage));
            }
        } else {//发送的消息
            sendAnimation = (AnimationDrawable) ContextCompat.getDrawable(view.getContext(), R.drawable.anim_chat_send_audio);
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, sendAnimation, null);
            if (AudioPlayer.INSTANCE.playUrl(audio, mediaPlayer -> {
                AudioPlayer.INSTANCE.pause();
                sendAnimation.stop();
                sendAnimation.selectDrawable(0);
            })) {
                sendAnimation.start();
            } else {
                sendAnimation.stop();
                sendAnimation.selectDrawable(0);
            }
        }
    }
}
