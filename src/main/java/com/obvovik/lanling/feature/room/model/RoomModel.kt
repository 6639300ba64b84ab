/*
 * Wraps one room mode as a list item with a mutable enabled flag. The enum pairs each mode's type
 * string from RoomInfo with a display label.
 */
package com.obvovik.lanling.feature.room.model

import base.ui.list.ViewItem

class RoomModel(@JvmField val model: RoomModelEnum) : ViewItem {

    @JvmField
    var enabled: Boolean = false

    override fun getViewType(): Int = 0

    enum class RoomModelEnum(val type: String, val decs: String) {
        COMMON_GAME(RoomInfo.MODEL_COMMON_GAME, "普通模式"),
        AUCTION_GAME(RoomInfo.MODEL_AUCTION_GAME, "拍卖模式")
    }
}
