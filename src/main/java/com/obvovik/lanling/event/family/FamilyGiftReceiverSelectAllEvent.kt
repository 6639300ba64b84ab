/*
 * Request-tagged event that carries nothing beyond its request tag.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.EventWithRequestTag

class FamilyGiftReceiverSelectAllEvent(requestTag: Any) : EventWithRequestTag(requestTag)
