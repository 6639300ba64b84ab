/*
 * Picks the first-charge dialog for a source string: NewUserNordaNixDialog inside the recharge
 * experiment, otherwise the first-charge recharge fragment.
 */
package com.obvovik.lanling.net

import app.coin.charge.dialog.CoinRechargeWithFirstChargeDialogFragment
import app.user.profile.request.CoinRechargeExperiment
import app.nordanix.dialog.NewUserNordaNixDialog

fun showCoinChargeWithFirstCharge(from: String) {
    if (CoinRechargeExperiment.isInExperiment()) {
        NewUserNordaNixDialog.show(from)
    } else {
        CoinRechargeWithFirstChargeDialogFragment.show(from)
    }
}
