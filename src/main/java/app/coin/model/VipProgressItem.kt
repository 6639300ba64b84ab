/*
 * Reads one VIP progress entry from JSON, with currentNum and totalNum read as ints through optInt
 * and the rest as strings.
 */
package app.coin.model

import `in`.srain.cube.request.JsonData

class VipProgressItem(jsonData: JsonData) {

    val name = jsonData.optString("name")
    val vipType = jsonData.optString("vipType")
    val icon = jsonData.optString("icon")
    val tips = jsonData.optString("tips")
    val progressDesc = jsonData.optString("progressDesc")
    val expireDesc = jsonData.optString("expireDesc")
    val currentNum = jsonData.optInt("currentNum")
    val totalNum = jsonData.optInt("totalNum")
}
