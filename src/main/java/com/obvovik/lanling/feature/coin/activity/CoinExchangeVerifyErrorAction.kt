/*
 * Error callback that ignores its string argument and shows the same fixed toast.
 */
package com.obvovik.lanling.feature.coin.activity

import app.core.ToastHelper

object CoinExchangeVerifyErrorAction : (String) -> Unit {
    override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
    }
}
