package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

/**
 * 选择二级分类职业传递事件
 */
class UserSubProfessionSelectEvent(val professionName: String) : BaseEvent()
