/*
 * Event that carries a list of FootprintData objects handed in by the sender.
 */
package com.obvovik.lanling.event.visitor

import com.obvovik.base.event.BaseEvent
import app.footprint.model.FootprintData

class VisitorTopListEvent(val list: List<FootprintData>) : BaseEvent() {

}
