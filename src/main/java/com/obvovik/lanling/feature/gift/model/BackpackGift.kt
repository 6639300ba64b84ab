/*
 * A backpack variant of NormalGift that takes its id from "productId" and its giftKey from "bizId"
 * in place of the parent keys. It adds the available count as a number and as a display string,
 * and reports view type 103 and the packet gift type.
 */
package com.obvovik.lanling.feature.gift.model

import `in`.srain.cube.request.JsonData

class BackpackGift(position: Int, jsonData : JsonData) : NormalGift(position, jsonData) {
    override val id = jsonData.optString("productId") // 道具ID
    override val giftKey = jsonData.optString("bizId")

    val availableNum: Int = jsonData.optInt("availableNum") // 可用的数量
    val availableNumStr = jsonData.optString("availableNumStr") // 可用的数量

    override fun getViewType(): Int = 103
    override val giftType: String get() = Gift.TYPE_PACKET
}
