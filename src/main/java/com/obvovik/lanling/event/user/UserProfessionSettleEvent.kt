/*
 * Event that carries only the chosen sub-profession name.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

class UserProfessionSettleEvent(val subProfessionName: String) : BaseEvent()
