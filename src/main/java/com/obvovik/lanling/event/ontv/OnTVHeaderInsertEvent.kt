/*
 * Wraps the given JSON as a RoomMessage, parsed once when the event is constructed.
 */
package com.obvovik.lanling.event.ontv

import app.fate.model.RoomMessage
import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class OnTVHeaderInsertEvent(jsonData: JsonData) : BaseEvent() {
    val tvFlipItem: RoomMessage = RoomMessage(jsonData)
}
