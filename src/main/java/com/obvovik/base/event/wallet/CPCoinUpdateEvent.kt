package com.obvovik.base.event.wallet

import com.obvovik.base.event.BaseEvent

/**
 * Posted when the logged-in user's CP coin count changes (read it from VipStatus).
 */
class CPCoinUpdateEvent : BaseEvent()
