/*
 * Event whose only content is the request tag passed to EventWithRequestTag.
 */
package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.EventWithRequestTag

class SpecialEffectEvent(requestTag: Any) : EventWithRequestTag(requestTag) {

}
