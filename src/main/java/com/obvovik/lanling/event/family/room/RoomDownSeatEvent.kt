/*
 * Builds a Room from the whole response JsonData, with no nested "room" key, and passes the tag
 * and data to BaseJsonEvent.
 */
package com.obvovik.lanling.event.family.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.room.Room
import `in`.srain.cube.request.JsonData

class RoomDownSeatEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val room: Room

    init {
        room = Room(jsonData)
    }
}
