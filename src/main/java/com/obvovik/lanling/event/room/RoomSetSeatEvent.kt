/*
 * Parses "roomInfo" into a Room and also keeps the seatNum passed in by the caller, which may be
 * null.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.Room
import `in`.srain.cube.request.JsonData

class RoomSetSeatEvent(
    requestTag: Any,
    jsonData: JsonData,
    val seatNum: Int?
) : BaseJsonEvent(requestTag, jsonData) {

    val room = jsonData.optJson("roomInfo").let { Room(it) }
}
