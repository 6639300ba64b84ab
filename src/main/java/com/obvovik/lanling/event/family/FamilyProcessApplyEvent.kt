/*
 * Reports the response to processing a join application, keeping the caller's uid and action
 * beside the result flag.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyProcessApplyEvent(requestTag: Any, jsonData: JsonData, val uid: String, val action: String) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}
