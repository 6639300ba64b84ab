/*
 * Click event carrying only the id of the family to leave.
 */
package com.obvovik.lanling.event.family.action

import com.obvovik.base.event.BaseEvent

class LeaveFamilyClickEvent(val familyId: String) : BaseEvent()
