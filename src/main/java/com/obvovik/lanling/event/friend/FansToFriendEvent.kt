/*
 * Carries the friend item affected by a fans-to-friend change.
 */
package com.obvovik.lanling.event.friend

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.friend.model.FriendItem

class FansToFriendEvent(val item: FriendItem) : BaseEvent()
