/*
 * Tagged event that pairs a ChargePriceChoiceItem with a ChargeTypeEnum, so a handler receives
 * both values in one object.
 */
package com.obvovik.lanling.event.charge

import com.obvovik.base.event.BaseEventWithTag
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem

class ChargeSetChargeLevelEvent(requestTag: Any, val item: ChargePriceChoiceItem, val chargeType: ChargeTypeEnum) : BaseEventWithTag(requestTag)
