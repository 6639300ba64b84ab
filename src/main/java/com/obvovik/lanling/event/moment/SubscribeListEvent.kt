/*
 * Signals a subscribe-list result, identified solely by its request tag.
 */
package com.obvovik.lanling.event.moment

import com.obvovik.base.event.EventWithRequestTag

class SubscribeListEvent(val requestTag: Any) : EventWithRequestTag(requestTag)
