package com.obvovik.lanling.feature.room.data

import app.context.CommonHelper
import app.font.ApiUrls
import com.obvovik.lanling.event.room.GetInRoomCheckEvent

object RoomData {
    /**
     * Builds and enqueues the room entry check; the handler decides whether to open the room or
     * fall back to the room list. A null from is still passed as a query value.
     */
    fun getInRoomCheck(requestTag: Any, roomId: String, from: String? = "", showRedPacket: Boolean = false) {
        val request = CommonHelper.EventRequestReqBuilderWithPairs(
            requestTag, "requestTag", roomId, "roomId", GetInRoomCheckEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.GET_IN_ROOM_CHECK)
        requestData.addQueryData("roomId", roomId)
        requestData.addQueryData("from", from)
        request.eventRequest.setRequestHandler(GetInRoomCheckHandler(requestTag, from, showRedPacket))
        request.eventRequest.enqueue()
    }
}
