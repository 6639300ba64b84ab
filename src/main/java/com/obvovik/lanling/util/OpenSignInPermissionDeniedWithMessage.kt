package com.obvovik.lanling.util

import app.core.ToastHelper
import app.media.SignInRequester

object OpenSignInPermissionDeniedWithMessage : Function1<String, Unit> {

    override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("日历权限未打开，可能会错过签到奖励哦", true)
        SignInRequester.openListener?.onFailure()
    }
}
