/*
 * Mute toggle handler that passes the button's checked state to muteLocalAudio, so checked mutes
 * local audio; a missing button is ignored.
 */
package com.obvovik.lanling.feature.voicecall.controller

import android.view.View
import app.av.call.agora.CallManager
import app.voicecall.ui.VoiceCallController

class MuteButtonClickListener(private val controller: VoiceCallController) : (View) -> Unit {
    override fun invoke(view: View) {
        controller.muteButton?.let {
            CallManager.mProxy.muteLocalAudio(it.isChecked)
        }
    }
}
