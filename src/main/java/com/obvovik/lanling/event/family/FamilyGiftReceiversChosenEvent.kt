/*
 * Carries the users picked as gift receivers, in list order.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class FamilyGiftReceiversChosenEvent(val receivers: List<User>) : BaseEvent()
