/*
 * Posts a user together with an optional svga string as an event.
 */
package com.obvovik.lanling.event.avroom

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class AVRoomGameAnnouncerEvent(val user: User, val svga: String?) : BaseEvent()
