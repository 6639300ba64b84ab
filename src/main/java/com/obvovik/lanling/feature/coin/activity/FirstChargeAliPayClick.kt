/*
 * Click listener that passes ALI_PAY to the first-charge dialog fragment's updatePayWayViews.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinFirstChargeBDialogFragment

class FirstChargeAliPayClick(
    private val fragment: CoinFirstChargeBDialogFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.updatePayWayViews("ALI_PAY")
    }
}
