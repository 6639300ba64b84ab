/*
 * Wraps a chest gift board reply, mapping board entries to RankUser, welfares to GiftDescItem and
 * gifts to GiftTipItem.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import app.gift.model.RankUser
import app.gift.model.GiftTipItem
import app.gift.model.GiftDescItem
import app.support.kotlin.ext.mapItems
import `in`.srain.cube.request.JsonData

class ChestGiftBoardEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val boards = jsonData.optJson("boards").mapItems { RankUser(it) }
    /**
     * The current user's entry is built from a single object, not a list.
     */
    val curUserBoard = RankUser(jsonData.optJson("curUserBoard"))
    val welfares = jsonData.optJson("welfares").mapItems { GiftDescItem(it) }
    val gifts = jsonData.optJson("gifts").mapItems { GiftTipItem(it) }
}
