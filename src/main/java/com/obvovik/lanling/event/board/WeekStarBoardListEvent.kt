/*
 * Event object that carries only the request tag it was given.
 */
package com.obvovik.lanling.event.board

import com.obvovik.base.event.EventWithRequestTag

class WeekStarBoardListEvent(val requestTag: Any) : EventWithRequestTag(requestTag)
