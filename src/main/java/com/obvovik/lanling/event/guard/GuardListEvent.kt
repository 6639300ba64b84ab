/*
 * Event that carries only a request tag, with no parsed response data.
 */
package com.obvovik.lanling.event.guard

import com.obvovik.base.event.EventWithRequestTag

class GuardListEvent(val requestTag: Any) : EventWithRequestTag(requestTag) {
}
