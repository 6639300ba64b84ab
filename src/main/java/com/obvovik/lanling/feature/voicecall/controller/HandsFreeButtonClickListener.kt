/*
 * Click handler that passes the hands-free toggle's checked state to CallManager; the value is
 * null when the button is absent.
 */
package com.obvovik.lanling.feature.voicecall.controller

import android.view.View
import app.av.call.agora.CallManager
import app.voicecall.ui.VoiceCallController

class HandsFreeButtonClickListener(private val controller: VoiceCallController) : (View) -> Unit {
    override fun invoke(view: View) {
        CallManager.setProxyActive(controller.handsFreeButton?.isChecked)
    }
}
