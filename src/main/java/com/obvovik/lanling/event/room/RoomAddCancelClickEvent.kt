/*
 * Carries the User tied to a room add-cancel click.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class RoomAddCancelClickEvent(val user: User) : BaseEvent() {

}
