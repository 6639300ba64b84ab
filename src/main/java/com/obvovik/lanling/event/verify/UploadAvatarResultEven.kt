/*
 * Exposes the boolean "result" field of an avatar upload response, read once at construction.
 */
package com.obvovik.lanling.event.verify

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class UploadAvatarResultEven(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean = jsonData.optBoolean("result")
}
