/*
 * Parses the room object of a room-type push into a Room model, posts it as a RoomTypeUpdateEvent
 * and sends the receipt; other payload fields are dropped.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.family.room.RoomTypeUpdateEvent
import com.obvovik.lanling.feature.family.model.room.Room
import `in`.srain.cube.request.JsonData

class RoomTypeUpdateTask(data: JsonData) : ServerPushEvent(data) {

    val data: JsonData

    init {
        this.data = data
    }

    override fun onEventReceived() {
        val jsonData = data.optJson("room")
        val room = Room(jsonData)
        RoomTypeUpdateEvent(room).post()
        sendReceipt()
    }
}
