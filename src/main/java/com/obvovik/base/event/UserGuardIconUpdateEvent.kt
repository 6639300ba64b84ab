/*
 * Event holding only the User passed to its constructor, with no other state.
 */
package com.obvovik.base.event

import com.obvovik.base.model.User

class UserGuardIconUpdateEvent(val user: User) : BaseEvent()
