/*
 * Turns one JSON entry of a ranked board into display fields: a one-based rank, the parsed user,
 * two open flags, a count with its label and an icon URL. Construction builds a circular avatar
 * request once, with size, border colour and border width set by list position so the top three
 * stand out. The icon request is rebuilt on every read of its property.
 */
package com.obvovik.lanling.feature.board.model

import app.context.CommonHelper
import app.image.DraweeImageRequest
import app.image.UserAvatarRequest
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class BoardItem(position: Int, val jsonData: JsonData, val type: String = "default", val boardType: String = "") : ListPositionedItemBase(position) {
    /**
     * Position is zero-based, so position 0 shows rank "1".
     */
    val rank: String = "${position + 1}"
    val user: User = User.fromJson(jsonData)
    val lantaRenOpen: Boolean = jsonData.optBoolean("lantaRen")
    val liveRoomOpen: Boolean = jsonData.optBoolean("liveRoom")
    val indexName: String = jsonData.optString("countName")
    val indexNum: String = jsonData.optString("count")
    val iconUrl: String = jsonData.optString("iconUrl")

    val loadParam: UserAvatarRequest

    /**
     * Positions 0, 1 and 2 map to gold, silver and bronze. Every later position reuses silver.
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
        loadParam = UserAvatarRequest.Builder().apply {
            setUserCircle(User.fromJson(jsonData), if (position == 0) 94 else 62)
            borderColor = this@BoardItem.borderColor(position)
            // The first three positions get a 3 dp border and the rest get 2 dp, converted to an
            // Int for the builder.
            borderWidth = (if (position < 3) ViewUtils.dp(3) else ViewUtils.dp(2)).toInt()
        }.build()
    }

    override fun getViewType(): Int {
        return 0
    }

    val imageLoadParamWithName: DraweeImageRequest?
        get() {
            return CommonHelper.buildFromBuilder(DraweeImageRequest.Builder().apply { emptyOnError = true }, iconUrl, 40, 16)
        }

    val index: String
        get() = "$indexNum$indexName"
}
