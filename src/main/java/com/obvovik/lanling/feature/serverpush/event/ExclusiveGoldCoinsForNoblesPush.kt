/*
 * Handles a gold-coin pack push by showing GoldCoinPackDialog with the push's content text on the
 * top activity, then acknowledging the push.
 */
package com.obvovik.lanling.feature.serverpush.event

import androidx.lifecycle.lifecycleScope
import com.obvovik.base.app.App
import app.serverpush.event.ServerPushEvent
import app.vip.dialog.GoldCoinPackDialog
import `in`.srain.cube.request.JsonData

class ExclusiveGoldCoinsForNoblesPush(jsonData: JsonData) :
    ServerPushEvent(jsonData) {
    private val pushJson = jsonData

    override fun onEventReceived() {
        val topActivity = App.getInstance().topActivity
        // The dialog waits until the activity is started, while sendReceipt below runs at once;
        // with no top activity only the receipt is sent.
        topActivity?.lifecycleScope?.launchWhenStarted {
            val content = pushJson.optString("content")
            val supportFragmentManager = topActivity.supportFragmentManager
            val dialog = GoldCoinPackDialog()
            dialog.content = content
            dialog.show(supportFragmentManager, "GoldCoinPackDialog")
        }
        sendReceipt()
    }
}
