/*
 * Event that holds only the request tag passed to EventWithRequestTag, with no other payload.
 */
package com.obvovik.lanling.event.visitor

import com.obvovik.base.event.EventWithRequestTag

class FootprintListEvent(requestTag: Any) : EventWithRequestTag(requestTag) {

}
