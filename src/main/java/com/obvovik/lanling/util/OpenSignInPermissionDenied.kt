package com.obvovik.lanling.util

import app.core.ToastHelper
import app.media.SignInRequester

object OpenSignInPermissionDenied : Function0<Unit> {

    override fun invoke() {
        ToastHelper.getInstance().showToast("日历权限未打开，可能会错过签到奖励哦", true)
        SignInRequester.openListener?.onFailure()
    }
}
