/*
 * Event that carries the User given at construction and nothing else.
 */
package com.obvovik.base.event

import com.obvovik.base.model.User

class UserDecorateIconUpdateEvent(val user: User) : BaseEvent()
