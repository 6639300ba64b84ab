package app.task

import com.obvovik.lanling.event.user.AppToastEvent
import app.serverpush.event.ServerPushEvent
import `in`.srain.cube.request.JsonData

/**
 * Posts the whole push payload as an AppToastEvent, then sends the receipt.
 */
class AppToastTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        AppToastEvent(jsonData).post();
        sendReceipt()
    }
}
