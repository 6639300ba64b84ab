/*
 * Pairs a request tag with whether the auction result list is the first page.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.EventWithRequestTag

class AuctionResultListEvent(requestTag: Any, val isFirstPage: Boolean) : EventWithRequestTag(requestTag)
