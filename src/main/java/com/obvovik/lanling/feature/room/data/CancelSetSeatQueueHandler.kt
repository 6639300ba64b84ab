/*
 * Turns the server's answer to a cancel-seat-queue request into a CancelRoomQueueEvent that
 * carries the caller's tag, the response's "data" object and the room id, then posts that event
 * once the request finishes.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.lanling.event.room.queue.CancelRoomQueueEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class CancelSetSeatQueueHandler(val requestTag: Any, val roomId: String) : RequestDefaultHandler<CancelRoomQueueEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): CancelRoomQueueEvent {
        val data = originData.optJson("data")
        return CancelRoomQueueEvent(requestTag, data, roomId)
    }

    override fun onRequestFinish(event: CancelRoomQueueEvent) {
        // The base handling runs first, then the event goes out.
        super.onRequestFinish(event)
        event.post()
    }
}
