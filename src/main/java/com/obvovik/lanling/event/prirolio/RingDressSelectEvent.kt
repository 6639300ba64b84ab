package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.BaseEvent

/**
 * Event carrying one integer position for subscribers, with no request tag.
 */
class RingDressSelectEvent(val position: Int) : BaseEvent() {

}
