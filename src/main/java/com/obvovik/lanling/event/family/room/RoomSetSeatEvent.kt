/*
 * Builds a Room from the whole response JsonData; seatNum comes from the caller, not from the
 * JSON, and may be null.
 */
package com.obvovik.lanling.event.family.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.room.Room
import `in`.srain.cube.request.JsonData

class RoomSetSeatEvent(requestTag: Any, jsonData: JsonData, val seatNum: Int?) : BaseJsonEvent(requestTag, jsonData) {
    val room: Room

    init {
        room = Room(jsonData)
    }
}
