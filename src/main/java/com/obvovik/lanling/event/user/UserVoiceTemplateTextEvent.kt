/*
 * Carries the text field of a voice template response, read once at construction.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class UserVoiceTemplateTextEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val text: String = jsonData.optString("text")
}
