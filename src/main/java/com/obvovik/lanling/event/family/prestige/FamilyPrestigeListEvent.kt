/*
 * Event carrying only a request tag, matched against family prestige list requests.
 */
package com.obvovik.lanling.event.family.prestige

import com.obvovik.base.event.EventWithRequestTag

class FamilyPrestigeListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
