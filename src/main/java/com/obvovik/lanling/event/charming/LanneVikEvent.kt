/*
 * Event carrying a request tag and a first-page flag.
 */
package com.obvovik.lanling.event.charming

import com.obvovik.base.event.EventWithRequestTag

class LanneVikEvent(requestTag: Any, val isFirstPage: Boolean) : EventWithRequestTag(requestTag)
