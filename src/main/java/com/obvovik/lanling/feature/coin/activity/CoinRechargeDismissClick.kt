/*
 * Click handler that forwards every click to the recharge dialog's notifyDismiss and ignores the
 * clicked view.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinRechargeDialogFragment

class CoinRechargeDismissClick(private val fragment: CoinRechargeDialogFragment) :
    (View) -> Unit {

    override fun invoke(view: View) {
        fragment.notifyDismiss()
    }

}
