/*
 * Forwards a family riding-entry push unchanged: the whole payload is posted in a
 * FamilyEnterRidingEvent, and then the receipt is sent.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.family.riding.FamilyEnterRidingEvent
import `in`.srain.cube.request.JsonData

class FamilyEnterRidingTask(data: JsonData) : ServerPushEvent(data) {

    private val data: JsonData

    init {
        this.data = data
    }

    override fun onEventReceived() {
        FamilyEnterRidingEvent(data).post()
        sendReceipt()
    }
}
