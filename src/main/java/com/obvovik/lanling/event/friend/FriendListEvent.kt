/*
 * Signals a friend list load with its request tag and a first-page flag.
 */
package com.obvovik.lanling.event.friend

import com.obvovik.base.event.EventWithRequestTag

class FriendListEvent(requestTag: Any, val isFirstPage: Boolean) : EventWithRequestTag(requestTag)
