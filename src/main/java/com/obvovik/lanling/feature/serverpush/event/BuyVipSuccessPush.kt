/*
 * Handles a VIP purchase push by showing VipSuccessDialog on the top activity, with the push's
 * icon string as its argument, and acknowledges the push right away.
 */
package com.obvovik.lanling.feature.serverpush.event

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.obvovik.base.app.App
import app.serverpush.event.ServerPushEvent
import app.vip.fragment.VipSuccessDialog
import `in`.srain.cube.request.JsonData

class BuyVipSuccessPush(jsonData: JsonData) : ServerPushEvent(jsonData) {
    private val pushJson = jsonData

    override fun onEventReceived() {
        val topActivity = App.getInstance().topActivity
        // With no top activity nothing is shown; otherwise the dialog waits until that activity is
        // at least started.
        topActivity?.lifecycleScope?.launchWhenStarted {
            topActivity.supportFragmentManager.let {
                val bundle = Bundle()
                bundle.putSerializable("icon", pushJson.optString("icon"))
                val dialog = VipSuccessDialog()
                dialog.arguments = bundle
                dialog.show(it, VipSuccessDialog.TAG)
            }
        }
        sendReceipt()
    }
}
