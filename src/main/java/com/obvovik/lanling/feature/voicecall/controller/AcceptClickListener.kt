/*
 * Accept-button handler that notifies the controller of acceptance, then logs an accept event with
 * value 0.
 */
package com.obvovik.lanling.feature.voicecall.controller

import android.view.View
import app.voicecall.ui.VoiceCallController

class AcceptClickListener(private val controller: VoiceCallController) : (View) -> Unit {
    override fun invoke(view: View) {
        controller.notifyAccept()
        controller.logCallEvent("accept", 0)
    }
}
