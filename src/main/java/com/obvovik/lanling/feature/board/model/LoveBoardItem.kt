/*
 * Models one couple entry of a ranked board. The top-level JSON supplies a description shown as
 * the index, and the nested femaleUser and maleUser objects each supply a user plus two open
 * flags. A two-line display name is built from both names, male first. Construction then builds
 * one circular avatar request per partner, both using the same position-based border colour,
 * border width and size rule.
 */
package com.obvovik.lanling.feature.board.model

import app.image.UserAvatarRequest
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class LoveBoardItem(position: Int, val jsonData: JsonData, val type: String = "default") : ListPositionedItemBase(position) {
    val rank: String = "${position + 1}"
    val index: String = jsonData.optString("loveDesc")

    val femaleJson = jsonData.optJson("femaleUser")
    val femaleUser: User = User.fromJson(femaleJson)
    val femaleLantaRenOpen: Boolean = femaleJson.optBoolean("lantaRen")
    val femaleLiveRoomOpen: Boolean = femaleJson.optBoolean("liveRoom")
    val maleJson = jsonData.optJson("maleUser")
    val maleUser: User = User.fromJson(maleJson)
    val maleLantaRenOpen: Boolean = maleJson.optBoolean("lantaRen")
    val maleLiveRoomOpen: Boolean = maleJson.optBoolean("liveRoom")

    /**
     * A name longer than six characters is cut to its first four characters, and shorter names are
     * kept whole. For example, male "abcdefgh" and female "abc" give "abcd\nabc".
     */
    val loverDisplayName: String = "${maleUser.name.substring(0, if (maleUser.name.length > 6) 4 else maleUser.name.length)}\n${femaleUser.name.substring(0, if (femaleUser.name.length > 6) 4 else femaleUser.name.length)}"

    val femaleLoadParam: UserAvatarRequest
    val maleLoadParam: UserAvatarRequest

    private fun borderColor(position: Int): Int {
        return when (position) {
            0 -> ViewUtils.getColor(R.color.board_gold_crown_border)
            1 -> ViewUtils.getColor(R.color.board_silver_crown_border)
            2 -> ViewUtils.getColor(R.color.board_bronze_crown_border)
            else -> ViewUtils.getColor(R.color.board_silver_crown_border)
        }
    }

    /**
     * Both requests follow the same position rules: positions 0–2 get a 3 dp border, and only
     * position 0 gets the larger size argument.
     */
    init {
        femaleLoadParam = UserAvatarRequest.Builder().apply {
            borderColor = this@LoveBoardItem.borderColor(position)
            borderWidth = (if (position < 3) ViewUtils.dp(3) else ViewUtils.dp(2)).toInt()
            setUserCircle(femaleUser, if (position == 0) 94 else 62)
        }.build()
        maleLoadParam = UserAvatarRequest.Builder().apply {
            borderColor = this@LoveBoardItem.borderColor(position)
            borderWidth = (if (position < 3) ViewUtils.dp(3) else ViewUtils.dp(2)).toInt()
            setUserCircle(maleUser, if (position == 0) 94 else 62)
            borderColor = this@LoveBoardItem.borderColor(position)
        }.build()
    }

    override fun getViewType(): Int {
        return 0
    }
}
