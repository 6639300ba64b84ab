/*
 * Handles the answer to a leave-seat request. Success posts a RoomDownSeatEvent built from the
 * response's "data" object, and failure posts an error event, both under the caller's tag.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.room.RoomDownSeatEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class DownSeatHandler(val requestTag: Any) : RequestDefaultHandler<RoomDownSeatEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): RoomDownSeatEvent {
        val data = originData.optJson("data")
        return RoomDownSeatEvent(requestTag, data)
    }

    /**
     * Posts straight away, without calling the base onRequestFinish the way the sibling handlers
     * do.
     */
    override fun onRequestFinish(event: RoomDownSeatEvent) {
        event.post()
    }

    override fun onRequestFail(failData: FailData?) {
        // Listeners on requestTag receive an ErrorMessageEvent marked failed in place of a
        // RoomDownSeatEvent.
        ErrorMessageEvent(requestTag, "").fail().post()
    }
}
