/*
 * Event holding a single integer, left, for a red package countdown.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent

class RedPackageCountdownEvent(val left: Int) : BaseEvent()
