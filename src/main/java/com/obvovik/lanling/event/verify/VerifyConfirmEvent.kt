/*
 * Reads the product id and result string from a verify confirmation response. The companion holds
 * two shared string constants, "faceVerify" and "fullVerify".
 */
package com.obvovik.lanling.event.verify

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class VerifyConfirmEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val productId: String = jsonData.optString("productId")
    val result: String = jsonData.optString("result")

    companion object {
        val FACE_VERIFY = "faceVerify"
        val FULL_VERIFY = "fullVerify"
    }
}
