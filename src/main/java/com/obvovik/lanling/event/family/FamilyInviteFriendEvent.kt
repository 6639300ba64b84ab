/*
 * Carries a mutable, nullable family id for inviting a friend.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

class FamilyInviteFriendEvent(var familyId: String?) : BaseEvent()
