/*
 * Handles a tap by opening the coin charge bottom sheet with the "voice_match" source tag, hiding
 * the charge layout and disposing the owner's coin countdown subscription if there is one.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import app.lorsafen.call.LorsaFenCallController
import android.view.View
import android.widget.LinearLayout
import com.obvovik.lanling.R
import app.coin.charge.CoinChargeBottomSheetDialog

class ChargeCloseClickHandler(private val owner: LorsaFenCallController) : (View) -> Unit {
    override fun invoke(it: View) {
        CoinChargeBottomSheetDialog.show(owner.activity.supportFragmentManager, "voice_match")
        owner.activity.findViewById<LinearLayout>(R.id.charge_layout).visibility = View.GONE
        owner.coinCountdownDisposable?.dispose()
    }
}
