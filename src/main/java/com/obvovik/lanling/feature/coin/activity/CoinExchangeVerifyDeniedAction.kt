/*
 * No-argument callback that only shows a fixed toast message.
 */
package com.obvovik.lanling.feature.coin.activity

import app.core.ToastHelper

object CoinExchangeVerifyDeniedAction : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
    }
}
