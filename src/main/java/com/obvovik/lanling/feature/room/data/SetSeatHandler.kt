/*
 * Handles the answer to a take-seat request. Success posts a RoomSetSeatEvent built from the
 * response's "data" object and the requested seat number, and failure posts an error event, both
 * under the caller's tag.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.room.RoomSetSeatEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * seatNum is the position passed to RoomData.setSeat. It is null when the caller asked for any
 * seat, and the query then has no "position" parameter.
 */
class SetSeatHandler(val requestTag: Any, val seatNum: Int?) : RequestDefaultHandler<RoomSetSeatEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): RoomSetSeatEvent {
        val data = originData.optJson("data")
        return RoomSetSeatEvent(requestTag, data, seatNum)
    }

    override fun onRequestFinish(event: RoomSetSeatEvent) {
        super<RequestDefaultHandler>.onRequestFinish(event)
        event.post()
    }

    /**
     * On failure, listeners on requestTag receive an ErrorMessageEvent marked failed, not a
     * RoomSetSeatEvent.
     */
    override fun onRequestFail(mFailData: FailData) {
        ErrorMessageEvent(requestTag, "").fail().post()
    }
}
