/*
 * Pairs the boolean "result" from a tagged JSON response with the announcement text the caller
 * passes in alongside it.
 */
package com.obvovik.lanling.event.family.edit

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyEditAnnouncementEvent(requestTag: Any, jsonData: JsonData, val announcement: String) :
    BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}
