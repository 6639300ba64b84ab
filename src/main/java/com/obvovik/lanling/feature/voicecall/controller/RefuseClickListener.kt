/*
 * Refuse handler: hangs up locally, sends a refuse response for the peer uid through CallManager,
 * then finishes the call.
 */
package com.obvovik.lanling.feature.voicecall.controller

import android.view.View
import app.av.call.agora.CallManager
import app.voicecall.ui.VoiceCallController

class RefuseClickListener(private val controller: VoiceCallController) : (View) -> Unit {
    override fun invoke(it: View) {
        controller.hangUp()
        CallManager.respondToCall(controller.peerUid, "refuse")
        controller.finishCall()
    }
}
