package com.obvovik.lanling.event.charming

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.charming.model.CharmingLevel

/**
 * If the charming level is increased, fire this event.
 */
class CharmingLevelUpEvent(val data: CharmingLevel) : BaseEvent()
