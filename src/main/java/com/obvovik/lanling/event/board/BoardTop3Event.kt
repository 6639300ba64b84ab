/*
 * Tagged event that hands a caller-supplied list of BoardItem to its handler.
 */
package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseEventWithTag
import com.obvovik.lanling.feature.board.model.BoardItem

class BoardTop3Event(requestTag: Any, val list: List<BoardItem>) : BaseEventWithTag(requestTag)
