/*
 * Ignores its string argument and shows a toast asking the user to grant camera permission and try
 * again.
 */
package com.obvovik.lanling.feature.newuser

import app.core.ToastHelper

object CameraPermissionRetryTextToast : (String) -> Unit {
    override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
    }
}
