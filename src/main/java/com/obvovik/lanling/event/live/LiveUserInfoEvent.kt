/*
 * Data-class event wrapping one User, so equality and copy go by that user.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

data class LiveUserInfoEvent(
    val user: User
): BaseEvent()
