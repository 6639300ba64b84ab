/*
 * Wraps an already-built Room after a room-type update and parses no JSON itself.
 */
package com.obvovik.lanling.event.family.room

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.family.model.room.Room

class RoomTypeUpdateEvent(val room: Room) : BaseEvent() {

}
