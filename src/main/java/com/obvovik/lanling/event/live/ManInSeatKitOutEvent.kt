/*
 * BaseEvent subclass carrying only the ownerId string it was built with.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent

class ManInSeatKitOutEvent(
    val ownerId: String
) : BaseEvent()
