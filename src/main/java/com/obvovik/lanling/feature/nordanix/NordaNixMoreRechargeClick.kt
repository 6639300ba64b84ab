/*
 * Click handler that closes the first recharge dialog, tracks the click and opens the coin product
 * list, but only if the dialog has an activity.
 */
package com.obvovik.lanling.feature.nordanix

import android.view.View
import app.nordanix.dialog.NewUserNordaNixDialog
import app.util.ViewUtils
import com.obvovik.lanling.router.Router

class NordaNixMoreRechargeClick(private val dialog: NewUserNordaNixDialog): Function1<View, Unit> {
    override fun invoke(it: View) {
        dialog.dismiss()
        ViewUtils.track(ViewUtils.createEvent("coin_first_recharge_dialog_more_click"))
        dialog.activity?.let {
            // Uses "coin_first_charge_dialog" when the dialog has no "from" argument.
            val from = dialog.arguments?.getString("from") ?: "coin_first_charge_dialog"
            Router.instance.openCoinProductList(it, from)
        }
    }
}
