/*
 * Wraps a giftList response, mapping each of its entries to a CoinGiftItem.
 */
package com.obvovik.lanling.event.gift

import app.util.ViewUtils
import app.gift.model.CoinGiftItem
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class LuckGiftListEvent(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {

    val giftlist = ViewUtils.mapJsonList(jsonData.optJson("giftList")) {
        CoinGiftItem(it)
    }
}
