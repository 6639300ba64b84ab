/*
 * Click event pairing an action string with the apply-to-join item it targets.
 */
package com.obvovik.lanling.event.family.action

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.family.model.FamilyApplyJoinItem

class FamilyApplyJoinClickEvent(val action: String, val item: FamilyApplyJoinItem) : BaseEvent()
