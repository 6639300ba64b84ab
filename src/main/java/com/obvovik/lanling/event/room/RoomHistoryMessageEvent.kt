/*
 * Reads the announcement text and maps each entry of "messages" into an AVRoomMessage, both once,
 * when the event is built from the response.
 */
package com.obvovik.lanling.event.room

import app.call.model.room.AVRoomMessage
import app.util.ViewUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class RoomHistoryMessageEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val officialAnnouncement = jsonData.optString("officialAnnouncement")
    val messages = ViewUtils.mapTo(jsonData.optJson("messages")) { AVRoomMessage(it) }
}
