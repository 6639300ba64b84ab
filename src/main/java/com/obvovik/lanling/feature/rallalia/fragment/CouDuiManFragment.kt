/*
 * Shows the current user's avatar and loops a waiting sound while the fragment is in use. onResume
 * starts a looping player from a raw resource unless one is already playing. onStop stops and
 * releases it and clears the field, so the next onResume builds a new one.
 */
package com.obvovik.lanling.feature.rallalia.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ui.common.UserData
import app.base.sheet.BaseFragment2
import app.databinding.CouDuiManBinding
import app.image.AvatarBinder
import app.util.ViewUtils

import com.bellenor.coudui.R

class CouDuiManFragment : BaseFragment2() {
    /**
     * Inflated once without a parent, so onCreateView returns this same root each time.
     */
    private val viewBinding by lazy {
        CouDuiManBinding.bind(layoutInflater.inflate(R.layout.fragment_coudui_man, null, false))
    }
    private var mediaPlayer: MediaPlayer? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A player that exists and is playing is left alone; any other existing player is torn
        // down first.
        if (null == mediaPlayer || !mediaPlayer!!.isPlaying) {
            if (mediaPlayer != null) {
                mediaPlayer!!.pause()
                mediaPlayer!!.stop()
                mediaPlayer!!.reset()
                mediaPlayer!!.release()
                mediaPlayer!!.setOnPreparedListener(null)
            }
            mediaPlayer = null
            try {
                // Uses the application context; create returns null on failure, and the safe calls
                // below allow for that.
                mediaPlayer = MediaPlayer.create(ViewUtils.getAppContext(), R.raw.voice_match_waiting_raw)
                mediaPlayer?.isLooping = true
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        mediaPlayer?.run {
            this.pause()
            stop()
            reset()
            release()
            setOnPreparedListener(null)
        }
        // Clearing the field is what makes the next onResume create a fresh player.
        mediaPlayer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AvatarBinder.bindWithDefaults(
                viewBinding.avatar,
                UserData.getInstance().user, 96,
                borderWidth = 2, borderColor = R.color.user_info_avatar_border)
    }
}
