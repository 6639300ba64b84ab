package com.obvovik.lanling.feature.gift.model

import com.obvovik.base.event.BaseEvent

/**
 * 显示礼物背包的事件
 */
class ShowGiftBagEvent : BaseEvent()
