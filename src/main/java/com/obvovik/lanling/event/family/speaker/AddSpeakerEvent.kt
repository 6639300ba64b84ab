/*
 * Wraps an add-speaker response and exposes its "success" flag alongside the request tag.
 */
package com.obvovik.lanling.event.family.speaker

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class AddSpeakerEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val success = jsonData.optBoolean("success")
}
