/*
 * Carries a selected friend item and a flag telling whether it was chosen from the fans list.
 */
package com.obvovik.lanling.event.friend

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.friend.model.FriendItem

class FansOrFriendSelectEvent(
    val item: FriendItem,
    val isFans: Boolean// 是否是粉丝列表
) : BaseEvent()
