/*
 * Stateless no-argument error callback that only shows a fixed toast message.
 */
package com.obvovik.lanling.feature.chat.controller

import app.core.ToastHelper

internal object CameraAudioErrorAction : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
    }
}
