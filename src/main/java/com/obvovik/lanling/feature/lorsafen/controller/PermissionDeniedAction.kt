/*
 * Runs when permission is denied: it shows the missing-permission toast and then ends the call
 * through the owner's finishCall.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import app.lorsafen.call.LorsaFenCallController
import app.core.ToastHelper

class PermissionDeniedAction(private val owner: LorsaFenCallController) : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast(com.bellenor.coudui.R.string.voice_match_call_permission_miss_toast)
        owner.finishCall()
    }
}
