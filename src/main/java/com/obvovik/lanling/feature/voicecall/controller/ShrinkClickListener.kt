/*
 * Shrink click handler: tracks a voice_chat_shrink event, then shows the overlay-permission
 * dialog, the same path the back button takes.
 */
package com.obvovik.lanling.feature.voicecall.controller

import android.view.View
import app.voicecall.ui.VoiceCallController
import app.analytics.Analytics

class ShrinkClickListener(private val controller: VoiceCallController) : (View) -> Unit {
    override fun invoke(view: View) {
        Analytics.getInstance().trackEvent("voice_chat_shrink")
        controller.showOverlayPermissionDialog()
    }
}
