package com.obvovik.lanling.event.room.action

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

/**
 * 房间内点击送礼操作的事件
 */
class GiftActionClickEvent(val user: User? = null, val roomId: String) : BaseEvent()
