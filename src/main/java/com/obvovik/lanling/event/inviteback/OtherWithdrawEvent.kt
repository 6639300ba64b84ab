/*
 * Carries a withdrawal response whose "text" field becomes the message string.
 */
package com.obvovik.lanling.event.inviteback

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class OtherWithdrawEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val message: String = jsonData.optString("text")
}
