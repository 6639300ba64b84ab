/*
 * No-argument form that shows the same camera-permission retry toast.
 */
package com.obvovik.lanling.feature.newuser

import app.core.ToastHelper

object CameraPermissionRetryToast : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
    }
}
