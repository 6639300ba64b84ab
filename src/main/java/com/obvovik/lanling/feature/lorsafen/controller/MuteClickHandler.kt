/*
 * Gates the mute toggle on call length, measured from the voice_time chronometer's base. Long
 * enough calls flip the view's selected state to mute or unmute local audio; shorter calls only
 * get a toast.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import app.lorsafen.call.LorsaFenCallController
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import app.core.ToastHelper
import com.obvovik.lanling.R
import app.av.call.agora.CallManager

class MuteClickHandler(private val owner: LorsaFenCallController) : (View) -> Unit {
    override fun invoke(view: View) {
        val currentTime = SystemClock.elapsedRealtime()
        val baseTime = owner.activity.findViewById<Chronometer>(R.id.voice_time).base
        // Muting is only allowed once the call has lasted longer than a minute
        if (currentTime - baseTime > 60 * 1000) {
            // The flag is flipped first, so muteLocalAudio receives the new selected state.
            view.isSelected = !view.isSelected
            CallManager.mProxy.muteLocalAudio(view.isSelected)
        } else {
            ToastHelper.getInstance().showToast(com.bellenor.coudui.R.string.voice_match_mute_disable_toast)
        }
    }
}
