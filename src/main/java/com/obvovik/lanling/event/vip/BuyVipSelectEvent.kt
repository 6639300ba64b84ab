/*
 * Carries only the selected product item to whoever receives the event.
 */
package com.obvovik.lanling.event.vip

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.vip.model.ProductItem

class BuyVipSelectEvent(val item: ProductItem) : BaseEvent()
