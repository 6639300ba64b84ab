/*
 * Reads a verification result string and a needUploadAvatar flag from the response. The flag is a
 * var, so it can be changed after parsing.
 */
package com.obvovik.lanling.event.verify

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class VerifyResultEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val result: String
    var needUploadAvatar: Boolean

    init {
        result = jsonData.optString("result")
        needUploadAvatar = jsonData.optBoolean("needUploadAvatar")
    }
}
