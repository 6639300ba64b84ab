package com.obvovik.lanling.share

import com.obvovik.base.event.BaseEvent

/**
 * 分享成功的事件
 */
class ShareSuccessEvent : BaseEvent()
