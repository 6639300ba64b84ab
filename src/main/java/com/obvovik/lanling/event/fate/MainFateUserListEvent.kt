/*
 * Carries a request tag plus flags for whether a user-list page is the first page and whether the
 * filter list is empty.
 */
package com.obvovik.lanling.event.fate

import com.obvovik.base.event.EventWithRequestTag

class MainFateUserListEvent(
    requestTag: Any,
    val isFirstPage: Boolean,
    val filterListEmpty: Boolean
) : EventWithRequestTag(requestTag)
