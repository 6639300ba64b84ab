/*
 * Handler for the first-charge dialog's more-recharge action: it dismisses the dialog and logs a
 * click event, then opens the coin product list if the fragment still has an activity.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinRechargeWithFirstChargeDialogFragment
import app.util.createEvent
import app.util.logEvent
import com.obvovik.lanling.router.Router

class CoinRechargeWithFirstChargeMoreRechargeClick(private val fragment: CoinRechargeWithFirstChargeDialogFragment) :
    (View) -> Unit {

    override fun invoke(view: View) {
        fragment.notifyDismiss()
        logEvent(createEvent("coin_first_recharge_dialog_more_click"))
        val activity = fragment.activity ?: return
        // The caller's "from" argument is passed along; without one, the source defaults to
        // coin_first_charge_dialog.
        val from: String = fragment.arguments?.getString("from") ?: "coin_first_charge_dialog"
        Router.getInstance().openCoinProductList(activity, from)
    }

}
