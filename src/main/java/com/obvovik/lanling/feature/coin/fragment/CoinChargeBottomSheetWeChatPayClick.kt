/*
 * Click handler for the WeChat Pay option; any click sets the dialog's pay way to WECHAT_PAY.
 */
package com.obvovik.lanling.feature.coin.fragment

import android.view.View

import app.coin.charge.CoinChargeBottomSheetDialog

class CoinChargeBottomSheetWeChatPayClick(private val dialog: CoinChargeBottomSheetDialog) : Function1<View, Unit> {
    override fun invoke(it: View) {
        CoinChargeBottomSheetDialog.setPayWay(dialog, "WECHAT_PAY")
    }

}
