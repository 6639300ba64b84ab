/*
 * Turns the reply to a leave-seat request into a RoomDownSeatEvent: processOriginData wraps the
 * reply's "data" object with the request tag, and onRequestFinish posts that event.
 */
package com.obvovik.lanling.feature.family.data.room

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.family.room.RoomDownSeatEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class RoomDataDownSeatHandler(
    private val requestTag: Any
) : RequestDefaultHandler<RoomDownSeatEvent, JsonData>() {

    override fun onRequestFinish(event: RoomDownSeatEvent) {
        event.post()
    }

    override fun processOriginData(originData: JsonData): RoomDownSeatEvent {
        val data = originData.optJson("data")
        return RoomDownSeatEvent(requestTag, data)
    }

    override fun onRequestFail(failData: FailData?) {
        // A failed request posts a failure ErrorMessageEvent under the same tag, so whoever
        // listens for this tag still hears back.
        ErrorMessageEvent(requestTag, "").fail().post()
    }
}
