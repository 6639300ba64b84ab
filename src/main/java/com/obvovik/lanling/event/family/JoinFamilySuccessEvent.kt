/*
 * Carries the id of the joined family, read from the JSON.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class JoinFamilySuccessEvent(jsonData: JsonData) : BaseEvent() {
    val familyId = jsonData.optString("familyId")
}
