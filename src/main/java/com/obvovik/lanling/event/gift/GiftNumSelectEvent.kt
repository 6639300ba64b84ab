/*
 * Data class event carrying the selected gift count item, compared by value.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.gift.model.GiftNumItem

data class GiftNumSelectEvent(val giftNumItem: GiftNumItem):BaseEvent()
