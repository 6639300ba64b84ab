/*
 * Plain event holding one mutable flag, empty, which defaults to false.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseEvent

class BackpackGiftEmptyEvent(var empty: Boolean = false) : BaseEvent()
