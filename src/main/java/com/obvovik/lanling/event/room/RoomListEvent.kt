/*
 * Reports a total count with its request tag and parses no JSON.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.EventWithRequestTag

class RoomListEvent(requestTag: Any, val total: Int) : EventWithRequestTag(requestTag)
