/*
 * Reads the result flag, code, message and remarks from a JSON response into fields, together with
 * the request tag passed to BaseJsonEvent.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CoinProductConfirmEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
    val resultCode = jsonData.optInt("resultCode")
    val resultMessage = jsonData.optString("resultMessage")
    val resultRemarks = jsonData.optString("resultRemarks")
}
