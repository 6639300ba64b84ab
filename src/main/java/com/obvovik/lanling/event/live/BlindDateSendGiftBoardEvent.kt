/*
 * Parses the gift-board response at construction: role and step strings, and male and female guest
 * info, each built from its own nested JSON object. A result flag and tips text are read as well.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

/**
 * 专为拉取礼物面板打包的消息对象
 */
class BlindDateSendGiftBoardEvent(requestTag: Any?,jsonData: JsonData):BaseJsonEvent(requestTag,jsonData) {

    var role = jsonData.optString("role")
    var step = jsonData.optString("step")
    var maleGuest = GiftBoardUserInfo(jsonData.optJson("maleGuest"))
    var femaleGuest = GiftBoardUserInfo(jsonData.optJson("femaleGuest"))

    val result = jsonData.optBoolean("result")
    val tips = jsonData.optString("tips")

}
