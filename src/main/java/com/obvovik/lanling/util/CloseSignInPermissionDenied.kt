/*
 * Handles a denied calendar permission when closing sign-in reminders: it shows a toast and
 * reports failure to closeListener.
 */
package com.obvovik.lanling.util

import app.core.ToastHelper
import app.media.SignInRequester

object CloseSignInPermissionDenied : Function0<Unit> {

    override fun invoke() {
        ToastHelper.getInstance().showToast("日历权限未打开", true)
        SignInRequester.closeListener?.onFailure()
    }
}
