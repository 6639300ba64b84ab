/*
 * Parses a self-mute reply, rebuilding a Room from its nested "roomInfo" object at construction.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.Room

import `in`.srain.cube.request.JsonData

class MuteSelfVoiceEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)  {
    val room = Room(jsonData.optJson("roomInfo"))

}
