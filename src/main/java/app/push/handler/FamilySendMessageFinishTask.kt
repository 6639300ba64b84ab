/*
 * Relays a family message-finished push: the receipt is sent first, and only then is the full
 * payload posted in a FamilySendMessageFinishEvent.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.family.FamilySendMessageFinishEvent
import `in`.srain.cube.request.JsonData

class FamilySendMessageFinishTask(jsonData: JsonData) : ServerPushEvent(jsonData) {

    val jsonData: JsonData

    init {
        this.jsonData = jsonData
    }

    override fun onEventReceived() {
        sendReceipt()
        FamilySendMessageFinishEvent(jsonData).post()
    }
}
