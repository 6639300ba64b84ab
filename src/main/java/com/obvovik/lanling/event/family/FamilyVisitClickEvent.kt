/*
 * Carries the id of the family to visit; from defaults to "default".
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

class FamilyVisitClickEvent(val familyId: String, val from: String = "default") : BaseEvent()
