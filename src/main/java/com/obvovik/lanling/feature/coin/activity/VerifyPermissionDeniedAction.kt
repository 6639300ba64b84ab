/*
 * Shows a toast asking for camera permission before retrying.
 */
package com.obvovik.lanling.feature.coin.activity

import app.core.ToastHelper

object VerifyPermissionDeniedAction : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请授予相机权限后再试",true)
    }
}
