package com.obvovik.lanling.event.main

import com.obvovik.base.event.BaseEvent

/**
 * 用于红点隐藏设置
 */
class ShowFamilyRedNumEvent(val show: Boolean): BaseEvent()
