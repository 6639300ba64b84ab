package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

/**
 * 选择职业Index传递事件
 */
class UserProfessionSelectEvent(val professionIndex: Int) : BaseEvent()
