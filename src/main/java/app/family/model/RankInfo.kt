/*
 * Turns one ranking entry into a list item with a 1-based rank text, the user, a count text and an
 * avatar request styled by position.
 */
package app.family.model

import app.image.UserAvatarRequest
import com.obvovik.base.model.User
import com.bellenor.coudui.R
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class RankInfo(position: Int, jsonData: JsonData) : ViewItem {

    /**
     * Position is 0-based, so position 0 shows rank "1".
     */
    val rank = (position + 1).toString()
    val user = User.fromJson(jsonData)
    val count = jsonData.optString("count")
    val countName = jsonData.optString("countName")
    /**
     * Count and count name go on two lines; for example, count 120 and name "gifts" give
     * "120\ngifts".
     */
    val countText = "${jsonData.optString("count")}\n${jsonData.optString("countName")}"
    val avatarConfig: UserAvatarRequest

    init {
        val builder = UserAvatarRequest.Builder()
        builder.borderColor = when(position) {
            0 -> ViewUtils.getColor(R.color.board_gold_crown_border)
            1 -> ViewUtils.getColor(R.color.board_silver_crown_border)
            2 -> ViewUtils.getColor(R.color.board_bronze_crown_border)
            else -> ViewUtils.getColor(R.color.board_silver_crown_border)
        }
        // The top three get a 3 dp border converted to pixels, and the rest get 2 raw pixels.
        builder.borderWidth = if (position < 3) {
            // 有皇冠的 要显示边框
            ViewUtils.dp2px(3).toInt()
        } else {
            2
        }
        // First place gets an avatar of size 80, and all others get 62.
        builder.setUserCircle(User.fromJson(jsonData), if (position == 0) {
            80
        } else {
            62
        })
        avatarConfig = builder.build()
    }

    override fun getViewType() = 0
}
