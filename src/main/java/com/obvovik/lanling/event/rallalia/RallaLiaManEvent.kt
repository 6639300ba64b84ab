/*
 * Carries only a request tag, with no JSON reply or other data.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.EventWithRequestTag

class RallaLiaManEvent(requestTag: Any) : EventWithRequestTag(requestTag)
