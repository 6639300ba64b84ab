/*
 * Holds the result string of a WeChat binding response, declared as a nullable type.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class BindWechatEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: String? = jsonData.optString("result")
}
