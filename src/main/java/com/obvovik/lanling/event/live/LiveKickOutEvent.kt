package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent

/**
 * @feature: 被踢事件
 */
data class LiveKickOutEvent(
        val success: Boolean,
        val error: String
) : BaseEvent()
