/*
 * Builds one leaderboard row from JSON. The shown rank is the position plus one, and the index
 * text joins a count with its unit name. The init block prepares an avatar request whose size and
 * border depend on the position.
 */
package com.obvovik.lanling.feature.room.model

import com.obvovik.base.model.User
import com.bellenor.coudui.R

import app.image.UserAvatarRequest
import app.util.ViewUtils

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class RoomTopRankItem(
    position: Int,
    val jsonData: JsonData,
    val type: String = "default"
) : ListPositionedItemBase(position) {

    val rank: String = (position + 1).toString()

    val user = User.fromJson(jsonData)

    val lantaRenOpen: Boolean = jsonData.optBoolean("lantaRen")

    val liveRoomOpen: Boolean = jsonData.optBoolean("liveRoom")

    val indexName = jsonData.optString("countName")

    val indexNum = jsonData.optString("count")

    /**
     * Count comes first, then its name; for example, count 120 with countName pts gives 120pts.
     */
    val index: String = "$indexNum$indexName"

    val loadParam: UserAvatarRequest

    override fun getViewType(): Int = 0

    /**
     * Positions 0, 1 and 2 get gold, silver and bronze borders; later positions reuse the silver
     * color.
     */
    private fun borderColor(position: Int): Int {
        return when (position) {
            0 -> ViewUtils.getColor(R.color.board_gold_crown_border)
            1 -> ViewUtils.getColor(R.color.board_silver_crown_border)
            2 -> ViewUtils.getColor(R.color.board_bronze_crown_border)
            else -> ViewUtils.getColor(R.color.board_silver_crown_border)
        }
    }

    init {
        // Position 0 gets size 94 and all others get 62. The top three get a 3dp border and the
        // rest get 2dp. User.fromJson is called again here instead of reusing user.
        val builder = UserAvatarRequest.Builder()
        builder.setUserCircle(
            User.fromJson(jsonData),
            if (position == 0) 94 else 62
        )
        builder.borderColor = borderColor(position)
        builder.borderWidth = if (position < 3) ViewUtils.dpToPx(3).toInt() else ViewUtils.dpToPx(2).toInt()
        loadParam = builder.build()
    }
}
