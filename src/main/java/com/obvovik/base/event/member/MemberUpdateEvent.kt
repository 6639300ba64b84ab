package com.obvovik.base.event.member

import com.obvovik.base.event.BaseEvent

/**
 * Posted when the logged-in user's VIP/SVIP remaining days change (read them from VipStatus).
 */
class MemberUpdateEvent : BaseEvent()
