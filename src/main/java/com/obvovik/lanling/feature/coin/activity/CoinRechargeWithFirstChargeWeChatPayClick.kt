package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinRechargeWithFirstChargeDialogFragment

/**
 * Click handler that selects the WECHAT_PAY pay way on the first-charge recharge dialog fragment
 * whenever its view is clicked.
 */
class CoinRechargeWithFirstChargeWeChatPayClick(private val fragment: CoinRechargeWithFirstChargeDialogFragment) :
    (View) -> Unit {

    override fun invoke(view: View) {
        fragment.selectPayWay("WECHAT_PAY")
    }

}
