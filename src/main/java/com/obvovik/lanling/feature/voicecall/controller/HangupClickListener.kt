/*
 * Hang-up click handler: with an empty peer uid it does nothing; otherwise it hangs up through the
 * controller and records the hangup with reason hangup.
 */
package com.obvovik.lanling.feature.voicecall.controller

import android.text.TextUtils
import android.view.View
import app.voicecall.ui.VoiceCallController

class HangupClickListener(private val controller: VoiceCallController) : (View) -> Unit {
    override fun invoke(view: View) {
        if (TextUtils.isEmpty(controller.peerUid)) {
            return
        }
        controller.hangUp()
        controller.recordHangup("hangup")
    }
}
