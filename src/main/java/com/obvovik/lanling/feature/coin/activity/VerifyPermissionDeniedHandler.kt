/*
 * One-argument variant of the camera-permission toast; the string argument is ignored.
 */
package com.obvovik.lanling.feature.coin.activity

import app.core.ToastHelper

object VerifyPermissionDeniedHandler : Function1<String, Unit> {
    override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
    }
}
