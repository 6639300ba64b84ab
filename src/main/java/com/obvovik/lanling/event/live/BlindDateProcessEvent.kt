/*
 * Reads a blind-date step update from the JSON when built. liveId and step arrive as strings,
 * while the bright flag and both coin prices are parsed as boolean and long.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class BlindDateProcessEvent(requestTag: Any?, jsonData: JsonData):BaseJsonEvent(requestTag,jsonData) {
    var id = jsonData.optInt("")
    val liveId = jsonData.optString("liveId")
    val step = jsonData.optString("step")
    // step是否亮灯
    val bright = jsonData.optBoolean("bright")
    // 当前步骤价格
    val currentCoin = jsonData.optLong("currentCoin")
    // 全部步骤价格
    val allCoin = jsonData.optLong("allCoin")
}
