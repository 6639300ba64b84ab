/*
 * Event carrying a mutable list of Seat states for the room.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent

data class LiveRoomSeatStatusMessageEvent(val seatStatus: MutableList<Seat>): BaseEvent()
