/*
 * A plain event that carries a coin count, with no request tag or JSON.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

class FamilyChestUpdateEvent constructor(val coin: Int) : BaseEvent()
