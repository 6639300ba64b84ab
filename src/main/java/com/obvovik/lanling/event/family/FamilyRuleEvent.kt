/*
 * Carries the family rule text and the family's rank, both read from the response JSON.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyRuleEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val rule = jsonData.optString("rule")
    val familyRank = jsonData.optInt("familyRank")
}
