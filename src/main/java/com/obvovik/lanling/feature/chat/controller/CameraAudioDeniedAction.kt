/*
 * Stateless denied callback that ignores its String argument and only shows a fixed toast.
 */
package com.obvovik.lanling.feature.chat.controller

import app.core.ToastHelper

internal object CameraAudioDeniedAction : (String) -> Unit {
    override fun invoke(p1: String) {
        ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
    }

}
