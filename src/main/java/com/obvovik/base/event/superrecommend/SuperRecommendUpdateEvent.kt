package com.obvovik.base.event.superrecommend

import com.obvovik.base.event.BaseEvent

/**
 * Posted when the logged-in user's remaining super-recommend tickets change (read them from VipStatus).
 */
class SuperRecommendUpdateEvent : BaseEvent()
