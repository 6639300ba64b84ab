/*
 * Models one week-star board entry. Unlike the position-based boards, the rank text comes straight
 * from the JSON "rank" field. The avatar is a square request built once at construction, with no
 * position-dependent border.
 */
package com.obvovik.lanling.feature.board.model

import app.image.UserAvatarRequest
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class WeekStarBoardItem(position: Int, val jsonData: JsonData, val type: String = "default", val boardType: String = "") : ListPositionedItemBase(position) {
    val rank: String = jsonData.optString("rank")
    val user: User = User.fromJson(jsonData)
    val lantaRenOpen: Boolean = jsonData.optBoolean("lantaRen")
    val liveRoomOpen: Boolean = jsonData.optBoolean("liveRoom")
    val indexNum: String = jsonData.optString("count")

    val loadParam: UserAvatarRequest

    init {
        loadParam = UserAvatarRequest.Builder().apply { setUserSquare(User.fromJson(jsonData), 0) }.build()
    }

    /**
     * Every entry reports view type 0, so a list uses a single item view type for all of them.
     */
    override fun getViewType(): Int {
        return 0
    }

}
