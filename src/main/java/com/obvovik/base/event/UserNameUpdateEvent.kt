package com.obvovik.base.event

import com.obvovik.base.model.User

/**
 * Event carrying the user whose name changed.
 */
class UserNameUpdateEvent(val user: User) : BaseEvent()
