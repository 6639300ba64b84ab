/*
 * Carries the friend item affected by a friend-to-fans change.
 */
package com.obvovik.lanling.event.friend

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.friend.model.FriendItem

class FriendToFansEvent(val item: FriendItem) : BaseEvent()
