/*
 * Click handler that switches the first-charge dialog's selected pay way to ALI_PAY.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinFirstChargeADialogFragment

class CoinFirstChargeAliPayClick(private val fragment: CoinFirstChargeADialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.updatePayWayViews("ALI_PAY")
    }
}
