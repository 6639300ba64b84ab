/*
 * A plain event that carries a familyId, with no request tag or JSON payload.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

class FamilyChestRefresh constructor(val familyId: String) : BaseEvent()
