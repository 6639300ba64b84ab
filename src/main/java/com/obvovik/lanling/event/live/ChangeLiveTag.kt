/*
 * Reads the result flag and msg text for a live tag switch from the JSON at construction.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

/**
 * 专为切换直播标签打包的消息对象
 */
class ChangeLiveTag(requestTag: Any,jsonData: JsonData) : BaseJsonEvent(requestTag,jsonData) {
    val result = jsonData.optBoolean("result")
    val msg = jsonData.optString("msg")
}
