/*
 * Wraps the whole hang-up room payload in a FamilyHangUpRoomNotifyInfoEvent, with a fresh Any() as
 * its first argument, posts it and sends the receipt.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.room.FamilyHangUpRoomNotifyInfoEvent
import `in`.srain.cube.request.JsonData

class FamilyHangUpTask(data: JsonData) : ServerPushEvent(data) {

    private val data: JsonData

    init {
        this.data = data
    }

    override fun onEventReceived() {
        FamilyHangUpRoomNotifyInfoEvent(Any(), data).post()
        sendReceipt()
    }
}
