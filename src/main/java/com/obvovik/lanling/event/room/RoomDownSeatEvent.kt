/*
 * Parses the response's "roomInfo" object into a Room once, at construction, and exposes it as
 * room.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.Room
import `in`.srain.cube.request.JsonData

class RoomDownSeatEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val room = jsonData.optJson("roomInfo").let { presenter -> Room(presenter) }
}
