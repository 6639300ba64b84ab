/*
 * Wraps a user-voice operation response: the base event keeps the request tag and JsonData.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 直播间用户语音操作
 */
class LiveOperateUserVoice(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    /**
     * Read once, when the event is constructed.
     */
    val result: Boolean = jsonData.optBoolean("result")
    val msg: String = jsonData.optString("msg")
}
