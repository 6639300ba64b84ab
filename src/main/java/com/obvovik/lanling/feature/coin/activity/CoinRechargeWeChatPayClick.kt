/*
 * Click handler that selects the WECHAT_PAY pay way on the recharge dialog fragment whenever its
 * view is clicked.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinRechargeDialogFragment

class CoinRechargeWeChatPayClick(private val fragment: CoinRechargeDialogFragment) :
    (View) -> Unit {

    override fun invoke(view: View) {
        fragment.selectPayWay("WECHAT_PAY")
    }

}
