/*
 * Close handler for the first-charge dialog: it notifies the dismissal first, then offers
 * FreeGetCoinDialog through the activity's fragment manager, but only if the fragment still has an
 * activity.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinRechargeWithFirstChargeDialogFragment

class CoinRechargeWithFirstChargeCloseClick(private val fragment: CoinRechargeWithFirstChargeDialogFragment) :
    (View) -> Unit {

    override fun invoke(view: View) {
        fragment.notifyDismiss()

        // Because notifyDismiss runs first, the dismissal happens even when these checks stop the
        // follow-up dialog.
        val activity = fragment.activity ?: return
        val fragmentManager = activity.supportFragmentManager ?: return

        FreeGetCoinDialog.show(fragmentManager)
    }

}
