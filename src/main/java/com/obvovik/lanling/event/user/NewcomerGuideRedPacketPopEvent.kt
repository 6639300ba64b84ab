/*
 * Reads the popup's openId, verified flag and amount; the amount comes from the amout key and is
 * kept as a string.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/**
 * 获取新人导流红包弹窗数据
 */
class NewcomerGuideRedPacketPopEvent(jsonData: JsonData) : BaseEvent() {

    val openId = jsonData.optString("openId")

    val verified: Boolean = jsonData.optBoolean("verified")

    val amout = jsonData.optString("amout")
}
