/*
 * Turns the reply to a request that mutes or unmutes the user's own voice into a
 * RoomOperateSelfVoiceEvent and posts it when the request finishes.
 */
package com.obvovik.lanling.feature.family.data.room

import com.obvovik.lanling.event.family.room.RoomOperateSelfVoiceEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class RoomDataOperateSelfVoiceHandler(
    private val requestTag: Any,
    private val mute: Boolean
) : RequestDefaultHandler<RoomOperateSelfVoiceEvent, JsonData>() {

    override fun onRequestFinish(event: RoomOperateSelfVoiceEvent) {
        event.post()
    }

    override fun processOriginData(originData: JsonData): RoomOperateSelfVoiceEvent {
        val data = originData.optJson("data")
        // The mute flag comes from the constructor, not the reply, so the event reports what the
        // caller asked for. Only the "data" object is taken from the reply.
        return RoomOperateSelfVoiceEvent(requestTag, data, mute)
    }
}
