/*
 * Carries the User involved in a room down-seat click.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class RoomClickDownSeatEvent(val user: User): BaseEvent() {
}
