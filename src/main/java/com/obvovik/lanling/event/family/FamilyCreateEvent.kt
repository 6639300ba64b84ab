/*
 * Parses a family creation reply; familyId comes from the id field of the nested family object.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class FamilyCreateEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
    val chatId = jsonData.optString("chatId")
    val familyId = jsonData.optJson("family").optString("id")
}
