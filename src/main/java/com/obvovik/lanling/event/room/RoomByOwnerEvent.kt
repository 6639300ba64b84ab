/*
 * Parses a room-by-owner reply, building a RoomInfo from the whole reply rather than from a nested
 * key.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.RoomInfo

import `in`.srain.cube.request.JsonData

class RoomByOwnerEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val RoomVO = RoomInfo(jsonData)
}
