/*
 * Keeps only the boolean "result" flag from a tagged JSON response.
 */
package com.obvovik.lanling.event.family.edit

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyEditProfileEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}
