/*
 * Carries a request tag plus flags for whether a nearby-user page is the first page and whether
 * the filter list is empty.
 */
package com.obvovik.lanling.event.fate

import com.obvovik.base.event.EventWithRequestTag

class MainFateNearbyUserListEvent(
    requestTag: Any,
    val isFirstPage: Boolean,
    val filterListEmpty: Boolean
) : EventWithRequestTag(requestTag)
