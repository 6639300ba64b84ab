/*
 * Parses the chest rule reply into a title and a body text, both strings.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class FamilyChestRuleEvent constructor(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val title = jsonData.optString("title")
    val text = jsonData.optString("text")
}
