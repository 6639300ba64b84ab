/*
 * Wraps a random-avatar reply from a JSON request, exposing its "avatar" string.
 */
package com.obvovik.lanling.event.register

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class RandomAvatarEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val avatar = jsonData.optString("avatar")
}
