/*
 * No-argument callback for denied permissions: shows a toast asking the user to check that
 * permissions are on, then ends the call.
 */
package com.obvovik.lanling.feature.voicecall.controller

import app.voicecall.ui.VoiceCallController
import app.core.ToastHelper

class PermissionDeniedAction(private val controller: VoiceCallController) : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请检查权限是否开启", true)
        controller.finishCall()
    }
}
