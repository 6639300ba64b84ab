/*
 * Carries the User whose entry in the member list was clicked.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class FamilyMemberClickEvent(val user: User) : BaseEvent()
