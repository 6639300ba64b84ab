/*
 * Tags a request's result with whether it was the first page.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.EventWithRequestTag

class RoomShareMemberListEvent(requestTag: Any, val isFirstPage: Boolean) : EventWithRequestTag(requestTag)
