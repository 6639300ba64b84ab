package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent

/**
 *
 * 麦位状态更新通知
 */
data class LiveMicUpdateEvent(
        val show: Boolean,
        val mute: Boolean
) : BaseEvent()
