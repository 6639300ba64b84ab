/*
 * Turns the reply to a take-seat request into a RoomSetSeatEvent that carries the reply's "data"
 * object, the request tag and the seat number, and posts that event when the request finishes.
 */
package com.obvovik.lanling.feature.family.data.room

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.family.room.RoomSetSeatEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class RoomDataSetSeatHandler(
    private val requestTag: Any,
    private val seatNum: Int?
) : RequestDefaultHandler<RoomSetSeatEvent, JsonData>() {

    override fun onRequestFinish(event: RoomSetSeatEvent) {
        // The base class's finish step runs first, and the event is posted after it.
        super.onRequestFinish(event)
        event.post()
    }

    override fun processOriginData(originData: JsonData): RoomSetSeatEvent {
        val data = originData.optJson("data")
        // seatNum may be null, and it is passed on unchanged.
        return RoomSetSeatEvent(requestTag, data, seatNum)
    }

    override fun onRequestFail(failData: FailData?) {
        // On failure a failed ErrorMessageEvent goes out under the same tag in place of the seat
        // event.
        ErrorMessageEvent(requestTag, "").fail().post()
    }

}
