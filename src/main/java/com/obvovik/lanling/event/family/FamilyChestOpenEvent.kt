/*
 * Parses a chest open reply into reward values and texts, sign-in and membership flags, a box
 * title, a rule link and a TreasureChestLevelInfo built from levelInfo.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class FamilyChestOpenEvent constructor(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val coin = jsonData.optInt("coin")
    val lotteryMsg = jsonData.optString("lotteryMsg")
    val coinMsg = jsonData.optString("coinMsg")
    val openResult = jsonData.optString("openResult")
    val rewardTime = jsonData.optString("rewardTime")

    val memberStatus = jsonData.optBoolean("memberStatus")
    val yesterdaySign = jsonData.optBoolean("yesterdaySign")
    val todaySign = jsonData.optBoolean("todaySign")
    val receiveStatus = jsonData.optBoolean("receiveStatus")

    /**
     * This is declared var, as is boxRuleUrl, so holders can overwrite it after parsing, while the
     * other properties stay fixed.
     */
    var joinStatus = jsonData.optBoolean("joinStatus")
    val boxTitle = jsonData.optString("boxTitle")
    val levelInfo = TreasureChestLevelInfo(jsonData.optJson("levelInfo"))
    var boxRuleUrl = jsonData.optString("boxRuleUrl")
}
