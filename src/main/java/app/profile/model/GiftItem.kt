/*
 * Parses one gift entry from JSON into a list row, reading the gift itself plus its count,
 * wall-send text and obtain-way text from the same object.
 */
package app.profile.model

import com.obvovik.lanling.feature.gift.model.NormalGift
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

/**
 * 礼物
 */
class GiftItem(jsonData: JsonData) : ViewItem {

    val gift: NormalGift
    val number: Int
    val wallSend: String
    val obtainWay: String

    init {
        gift = NormalGift(0, jsonData)
        number = jsonData.optInt("number")
        wallSend = jsonData.optString("wallSend")
        obtainWay = jsonData.optString("obtainWay")
    }

    override fun getViewType(): Int {
        return 0
    }
}
