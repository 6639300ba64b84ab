/*
 * Carries the server's answer to a family-creation permission check: the permitted and
 * fullVerified flags plus a tip string, read straight from the response JSON.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyCreatePermissionCheckEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val permitted = jsonData.optBoolean("permitted")
    val fullVerified = jsonData.optBoolean("fullVerified")
    val tip = jsonData.optString("tip")
}
