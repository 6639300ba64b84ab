/*
 * Carries the user id and the subscribe flag parsed from a subscribe response.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class SubscribeUserEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(
    requestTag, jsonData) {

    val uid = jsonData.optString("uid")
    val subscribe = jsonData.optBoolean("subscribe")

}
