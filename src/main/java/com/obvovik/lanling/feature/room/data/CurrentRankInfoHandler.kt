/*
 * Wraps the "data" object of a room rank-board response in a RoomCurrentRankEvent under the
 * caller's tag and posts it when the request finishes.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.lanling.event.room.RoomCurrentRankEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * timeType is not read from the response; the handler carries it into the event from the request.
 */
class CurrentRankInfoHandler(val requestTag: Any, val timeType: String) :
    RequestDefaultHandler<RoomCurrentRankEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): RoomCurrentRankEvent {
        val data = originData.optJson("data")
        return RoomCurrentRankEvent(requestTag, data, timeType)
    }

    override fun onRequestFinish(event: RoomCurrentRankEvent?) {
        super<RequestDefaultHandler>.onRequestFinish(event)
        // The event parameter is nullable here, so nothing is posted when it is null.
        event?.post()
    }
}
