/*
 * Handles denial the same way as the no-argument variant, for callbacks that pass a String, which
 * is ignored: toast, then finishCall on the owner.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import app.lorsafen.call.LorsaFenCallController
import app.core.ToastHelper

class PermissionDeniedStringAction(private val owner: LorsaFenCallController) : (String) -> Unit {
    override fun invoke(it: String) {
        ToastHelper.getInstance().showToast(com.bellenor.coudui.R.string.voice_match_call_permission_miss_toast)
        owner.finishCall()
    }
}
