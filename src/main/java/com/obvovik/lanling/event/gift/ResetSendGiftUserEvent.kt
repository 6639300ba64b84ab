/*
 * Holds a nullable User and an id string, with no behavior of its own.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class ResetSendGiftUserEvent(val user: User?, val id: String): BaseEvent()
