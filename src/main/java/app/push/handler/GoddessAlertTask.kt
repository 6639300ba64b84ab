/*
 * Takes the payload object from a goddess alert push and posts it as a GoddessAlertDialogEvent
 * through postSticky rather than post, then sends the receipt.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.goddess.GoddessAlertDialogEvent
import `in`.srain.cube.request.JsonData

class GoddessAlertTask(jsonData: JsonData) : ServerPushEvent(jsonData) {

    private val data: JsonData

    init {
        this.data = jsonData
    }

    override fun onEventReceived() {
        val jsonData = data.optJson("payload")
        val event = GoddessAlertDialogEvent(jsonData)
        event.postSticky()
        sendReceipt()
    }
}
