package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

/**
 *  更新访客已读
 */
class VisitorReadEvent : BaseEvent()
