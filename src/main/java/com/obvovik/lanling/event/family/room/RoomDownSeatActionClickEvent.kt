/*
 * Carries only an id string for a down-seat action click.
 */
package com.obvovik.lanling.event.family.room

import com.obvovik.base.event.BaseEvent

class RoomDownSeatActionClickEvent(val id: String) : BaseEvent() {

}
