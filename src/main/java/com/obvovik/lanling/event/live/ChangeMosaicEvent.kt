/*
 * Reads the user id (as a string) and the mosaic flag from the JSON when constructed.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

/**
 * 专为切换是否使用马赛克打包的消息对象
 */
class ChangeMosaicEvent(requestTag: Any,jsonData: JsonData) : BaseJsonEvent(requestTag,jsonData) {
    val userId = jsonData.optString("userId")
    val mosaic = jsonData.optBoolean("mosaic")
}
