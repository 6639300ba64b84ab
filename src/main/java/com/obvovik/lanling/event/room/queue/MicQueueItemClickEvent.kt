package com.obvovik.lanling.event.room.queue

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

/**
 * 麦序列表条目点击的事件
 */
class MicQueueItemClickEvent(val action: String, val user: User) : BaseEvent()
