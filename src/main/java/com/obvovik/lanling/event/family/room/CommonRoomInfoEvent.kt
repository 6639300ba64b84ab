/*
 * Builds a Room from the nested "room" object of the response JsonData, and passes the request tag
 * and raw data to BaseJsonEvent.
 */
package com.obvovik.lanling.event.family.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.room.Room
import `in`.srain.cube.request.JsonData

class CommonRoomInfoEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val room: Room

    init {
        val data = jsonData.optJson("room")
        room = Room(data)
    }
}
