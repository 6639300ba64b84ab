/*
 * Carries a mutable list of product items to whoever receives it.
 */
package com.obvovik.lanling.event.vip

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.vip.model.ProductItem

import java.util.ArrayList

class VipProductItemClickEvent(val productItems: ArrayList<ProductItem>) : BaseEvent()
