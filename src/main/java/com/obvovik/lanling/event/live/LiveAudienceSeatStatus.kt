/*
 * Event carrying a single inSeat flag, compared by value because it is a data class.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent

data class LiveAudienceSeatStatus(val inSeat: Boolean) : BaseEvent()
