/*
 * Carries only a request tag and whether the loaded page is the first one.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.EventWithRequestTag

class FamilyApplyJoinListEvent(requestTag: Any, val isFirstPage: Boolean)
    : EventWithRequestTag(requestTag)
