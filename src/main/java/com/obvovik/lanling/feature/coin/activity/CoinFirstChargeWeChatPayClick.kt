/*
 * Click handler that switches the first-charge dialog's selected pay way to WECHAT_PAY.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinFirstChargeADialogFragment

class CoinFirstChargeWeChatPayClick(private val fragment: CoinFirstChargeADialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.updatePayWayViews("WECHAT_PAY")
    }
}
