package com.obvovik.base.event

import com.obvovik.base.model.User

/**
 * Event carrying the user whose avatar changed.
 */
class UserAvatarUpdateEvent(val user: User) : BaseEvent()
