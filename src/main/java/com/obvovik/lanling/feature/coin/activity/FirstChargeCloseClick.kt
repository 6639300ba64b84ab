/*
 * Click listener that forwards a close tap to the first-charge dialog fragment's notifyDismiss.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinFirstChargeBDialogFragment

class FirstChargeCloseClick(
    private val fragment: CoinFirstChargeBDialogFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.notifyDismiss()
    }
}
