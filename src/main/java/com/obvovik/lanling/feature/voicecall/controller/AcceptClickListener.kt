package com.obvovik.lanling.feature.voicecall.controller

import android.view.View
import app.voicecall.ui.VoiceCallController

class AcceptClickListener(private val controller: VoiceCallController) : (View) -> Unit {
    override fun invoke(view: View) {
        VoiceCallController.notifyAccept(controller)
        controller.reportCallEvent("accept", 0)
    }
}
