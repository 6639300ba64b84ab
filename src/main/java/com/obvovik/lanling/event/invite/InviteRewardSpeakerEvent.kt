/*
 * Turns the response's "list" JSON array into a list of strings for listeners.
 */
package com.obvovik.lanling.event.invite

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InviteRewardSpeakerEvent(requestTag: Any, jsonData: JsonData)
    : BaseJsonEvent(requestTag, jsonData) {

    val list = jsonData.optJson("list").asList<String>()
}
