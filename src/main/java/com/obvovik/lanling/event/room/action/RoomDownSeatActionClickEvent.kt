package com.obvovik.lanling.event.room.action

import com.obvovik.base.event.BaseEvent

/**
 * 房间内点击下麦的事件
 */
class RoomDownSeatActionClickEvent(val roomId: String) : BaseEvent()
