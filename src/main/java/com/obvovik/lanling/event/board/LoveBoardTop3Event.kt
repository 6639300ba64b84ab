/*
 * Tagged event that hands a caller-supplied list of LoveBoardItem to its handler.
 */
package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseEventWithTag
import com.obvovik.lanling.feature.board.model.LoveBoardItem

class LoveBoardTop3Event(requestTag: Any, val list: List<LoveBoardItem>) : BaseEventWithTag(requestTag)
