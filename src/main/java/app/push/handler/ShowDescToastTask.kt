package app.push.handler

import app.core.ToastHelper
import app.serverpush.event.ServerPushEvent
import `in`.srain.cube.request.JsonData

/**
 * Shows the push's "desc" text as a toast, passing true as the second argument, then acknowledges
 * the push.
 */
class ShowDescToastTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        ToastHelper.getInstance().showToast(jsonData.optString("desc"), true)
        sendReceipt()
    }
}
