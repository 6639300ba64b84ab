/*
 * Carries the previous and new VIP type strings as a pair.
 */
package com.obvovik.lanling.event.vip

import com.obvovik.base.event.BaseEvent

class VipTypeUpdateEvent(val oldType: String, val newType: String) : BaseEvent()
