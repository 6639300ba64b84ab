/*
 * Click handler that opens the coin charge bottom sheet tagged voice_call, hides charge_layout and
 * disposes the charge countdown so it stops firing.
 */
package com.obvovik.lanling.feature.voicecall.controller

import android.view.View
import android.widget.LinearLayout
import app.coin.charge.CoinChargeBottomSheetDialog
import app.voicecall.ui.VoiceCallController
import com.obvovik.lanling.R

class ChargeDismissClickListener(private val controller: VoiceCallController) : (View) -> Unit {
    override fun invoke(it: View) {
        CoinChargeBottomSheetDialog.show(controller.fragmentActivity.supportFragmentManager, "voice_call")
        controller.fragmentActivity.findViewById<LinearLayout>(R.id.charge_layout).visibility = View.GONE
        controller.chargeCountdownDisposable?.dispose()
    }
}
