/*
 * Tagged event that hands a caller-supplied list of WeekStarBoardItem objects to its handler.
 */
package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseEventWithTag
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem

class WeekStarBoardTop3Event(requestTag: Any, val list: List<WeekStarBoardItem>) : BaseEventWithTag(requestTag)
