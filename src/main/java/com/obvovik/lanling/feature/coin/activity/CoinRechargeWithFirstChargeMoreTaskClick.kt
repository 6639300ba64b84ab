/*
 * Handler for the first-charge dialog's task action: it dismisses the dialog and logs a click
 * event before checking for an activity, so both happen even when the mission list cannot be
 * opened afterwards.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinRechargeWithFirstChargeDialogFragment
import app.util.createEvent
import app.util.logEvent
import com.obvovik.lanling.router.Router

class CoinRechargeWithFirstChargeMoreTaskClick(private val fragment: CoinRechargeWithFirstChargeDialogFragment) :
    (View) -> Unit {

    override fun invoke(view: View) {
        fragment.notifyDismiss()
        logEvent(createEvent("coin_first_recharge_dialog_task_click"))
        val activity = fragment.activity ?: return
        Router.getInstance().openMissionList(activity)
    }

}
