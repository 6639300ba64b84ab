/*
 * Works like PermissionDeniedAction but accepts a String and ignores it, then shows the permission
 * toast and ends the call.
 */
package com.obvovik.lanling.feature.voicecall.controller

import app.voicecall.ui.VoiceCallController
import app.core.ToastHelper

class PermissionDeniedListener(private val controller: VoiceCallController) : (String) -> Unit {
    override fun invoke(source: String) {
        ToastHelper.getInstance().showToast("请检查权限是否开启", true)
        controller.finishCall()
    }
}
