/*
 * Untagged event that carries one ChargePriceChoiceItem for its handler.
 */
package com.obvovik.lanling.event.charge

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem

class ChargePriceChoiceItemClickEvent(val item: ChargePriceChoiceItem) : BaseEvent()
