package com.obvovik.lanling.feature.family.data.room

import app.font.ApiUrls
import `in`.srain.cube.request.SimpleRequest

/**
 * Seat requests of a family's voice room, which is addressed by the family id; the answers come
 * back as the family room events (com.obvovik.lanling.event.family.room) under requestTag.
 */
object RoomData {

    /**
     * Asks for a seat in the family's room, at position when one is given (-1 takes any free
     * seat); RoomDataSetSeatHandler posts a RoomSetSeatEvent, or an ErrorMessageEvent on failure.
     */
    fun setSeat(requestTag: Any, familyId: String, position: Int?) {
        val request = SimpleRequest(RoomDataSetSeatHandler(requestTag, position))
        // Built at call time, so a base URL moved by ApiUrls.setBaseUrl is followed.
        request.requestData.setRequestUrl(ApiUrls.url("api/family/room/set/seat"))
        request.requestData.addQueryData("familyId", familyId)
        if (position != null) {
            request.requestData.addQueryData("position", position)
        }
        request.send()
    }
}
