package com.obvovik.lanling.event.live

import app.chat.message.received.KeyValueMessage
import com.obvovik.base.event.BaseEvent

/**
 * 直播间活动消息
 */
data class LiveRoomActionMessageEvent(val message: KeyValueMessage) : BaseEvent()
