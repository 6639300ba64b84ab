/*
 * Callback that ignores its String argument, shows a fixed toast message, then runs the supplied
 * error Runnable.
 */
package com.obvovik.lanling.feature.chat.controller

import app.core.ToastHelper

internal class AudioPermissionDeniedAction(val errorRunnable: Runnable) : (String) -> Unit {
    override fun invoke(p1: String) {
        ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
        errorRunnable.run()
    }

}
