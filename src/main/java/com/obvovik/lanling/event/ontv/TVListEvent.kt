/*
 * Carries a list of RoomMessage entries together with the tag of the request that produced them.
 */
package com.obvovik.lanling.event.ontv

import app.fate.model.RoomMessage
import com.obvovik.base.event.EventWithRequestTag

class TVListEvent(requestTag: Any, val tvList: List<RoomMessage>): EventWithRequestTag(requestTag)
