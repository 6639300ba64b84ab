/*
 * Builds a Room from the whole response JsonData, and also carries mute, a flag the caller
 * supplies rather than one read from the JSON.
 */
package com.obvovik.lanling.event.family.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.room.Room
import `in`.srain.cube.request.JsonData

class RoomOperateSelfVoiceEvent(requestTag: Any, jsonData: JsonData, val mute: Boolean)
    : BaseJsonEvent(requestTag, jsonData) {

    val room: Room

    init {
        room = Room(jsonData)
    }
}
