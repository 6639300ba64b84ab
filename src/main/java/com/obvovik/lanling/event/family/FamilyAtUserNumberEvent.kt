/*
 * Parses a reply into an integer remainNum count and a toast text string.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class FamilyAtUserNumberEvent constructor(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val remainNum = jsonData.optInt("remainNum")
    val toast = jsonData.optString("toast")
}
