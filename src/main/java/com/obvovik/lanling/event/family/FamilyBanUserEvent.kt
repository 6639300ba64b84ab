/*
 * Parses a family ban reply; success is read from the JSON key result, not from a key named
 * success.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class FamilyBanUserEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val success = jsonData.optBoolean("result")
}
