/*
 * Pairs a seat position with its User when a seat is clicked.
 */
package com.obvovik.lanling.event.family.room

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class RoomClickSeatEvent(val position: Int, val user: User) : BaseEvent() {

}
