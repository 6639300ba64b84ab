/*
 * Click handler for the charge prompt. It opens the coin recharge sheet tagged "video_call", hides
 * the prompt layout and stops the coin countdown.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import android.widget.LinearLayout
import app.coin.charge.CoinChargeBottomSheetDialog
import app.videocall.call.VideoCallViewController
import com.obvovik.lanling.R

class VideoCallChargeClick(private val controller: VideoCallViewController) :
    Function1<View, Unit> {

    override fun invoke(p1: View) {
        CoinChargeBottomSheetDialog.show(controller.mFragmentActivity.supportFragmentManager, "video_call")

        val chargeLayout = controller.mFragmentActivity.findViewById<LinearLayout>(R.id.charge_layout)
        chargeLayout.visibility = View.GONE
        // The countdown may never have started, so it is disposed only when a subscription exists.
        if (controller.coinCountdownDisposable != null) controller.coinCountdownDisposable!!.dispose()
    }
}
