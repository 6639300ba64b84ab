/*
 * No-argument error callback that shows a fixed toast message, then runs the supplied error
 * Runnable.
 */
package com.obvovik.lanling.feature.chat.controller

import app.core.ToastHelper

internal class AudioPermissionErrorAction(val errorRunnable: Runnable) : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
        errorRunnable.run()
    }
}
