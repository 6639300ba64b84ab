/*
 * Carries the clicked seat's position together with its SeatInfo.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.room.model.SeatInfo

class RoomClickSeatEvent(val position: Int, val seatInfo: SeatInfo) : BaseEvent() {
}
