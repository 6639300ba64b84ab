/*
 * Reports the outcome of dismissing a family, pairing the familyId supplied by the caller with the
 * result flag from the response.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyDismissEvent(requestTag: Any, val familyId: String, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}
