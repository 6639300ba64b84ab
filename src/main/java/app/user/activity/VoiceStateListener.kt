/*
 * Playback listener for the profile voice clip. When a clip completes, the voice label shows its
 * length in whole seconds. On both completion and error, the label gets the success icon and the
 * activity's voice timer is disposed. When a clip is prepared, the play layout is refreshed
 * through UserActivity.
 */
package app.user.activity

import android.media.MediaPlayer
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.media.AudioPlayer
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.user.UserActivity

class VoiceStateListener(private val activity: UserActivity) : AudioPlayer.PlaybackListener {

    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        mediaPlayer?.apply {
            // The duration is in milliseconds and uses integer division, so a 4700 ms clip shows
            // 4.
            activity.findViewById<TextView>(R.id.voice).text = activity.getString(R.string.user_profile_voice_success, (duration / 1000).toString())
        }
        // The icon and the timer disposal run even when mediaPlayer is null; only the text depends
        // on it.
        activity.findViewById<AppCompatTextView>(R.id.voice).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_user_voice_success, 0, 0, 0)
        (activity.voiceTimerDisposable)?.dispose()
    }

    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        UserActivity.refreshVoicePlayLayout(activity)
    }

    override fun onStart(mediaPlayer: MediaPlayer?) {
    }

    override fun onError(uri: String?, errorMsg: String?) {
        activity.findViewById<AppCompatTextView>(R.id.voice).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_user_voice_success, 0, 0, 0)
        (activity.voiceTimerDisposable)?.dispose()
    }

}
