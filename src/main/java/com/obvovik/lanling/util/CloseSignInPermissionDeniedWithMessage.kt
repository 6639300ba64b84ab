/*
 * Has the same toast and closeListener failure as CloseSignInPermissionDenied, but is shaped as a
 * one-argument function that takes a String.
 */
package com.obvovik.lanling.util

import app.core.ToastHelper
import app.media.SignInRequester

object CloseSignInPermissionDeniedWithMessage : Function1<String, Unit> {

    override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("日历权限未打开", true)
        SignInRequester.closeListener?.onFailure()
    }
}
