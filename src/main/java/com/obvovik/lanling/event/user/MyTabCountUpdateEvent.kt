package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/**
 * 我的tab是否显示红点 事件
 */
class MyTabCountUpdateEvent(jsonData: JsonData) : BaseEvent()
