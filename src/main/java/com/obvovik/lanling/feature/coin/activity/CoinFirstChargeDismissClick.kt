/*
 * Click handler that only calls notifyDismiss on the first-charge dialog fragment.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinFirstChargeADialogFragment

class CoinFirstChargeDismissClick(private val fragment: CoinFirstChargeADialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.notifyDismiss()
    }
}
