/*
 * Parses a generosity level-up payload into its user and level fields, and builds image load
 * requests for the avatar and the level badge. The constructor reads everything once, while each
 * request getter builds a new request on every access.
 */
package com.obvovik.lanling.feature.generosity

import app.image.DraweeImageRequest as ImageLoadParam
import app.image.UserAvatarRequest
import app.ui.common.UserData
import com.obvovik.base.model.User
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import app.util.ViewUtils

class GenerosityLevel(jsonData: JsonData) : Serializable {
    val user: User?
    @Transient
    val info: JsonData
    val num: Int
    val level: Int
    val levelIcon: String?
    val message: String?

    init {
        user = User.fromJson(jsonData.optJson("user"))
        info = jsonData.optJson("generosityLevelUpInfo")
        num = info.optInt("value")
        level = info.optInt("level")
        levelIcon = info.optString("icon")
        message = info.optString("message")
    }

    val avatarLoadParam: UserAvatarRequest
        get() {
            val builder = UserAvatarRequest.Builder()
            // Uses UserData's current user, not the user parsed above, as a 96-size square avatar
            // that is made circular with a 1 dp white border.
            builder.setUserSquare(UserData.getInstance().currentUser, 96)
            builder.borderWidth = ViewUtils.dpToPx(1).toInt()
            builder.borderColor = ViewUtils.getColor(R.color.colorWhite)
            builder.circle = true
            return builder.build()
        }

    val levelIconLoadparam: ImageLoadParam get() {
        val builder = ImageLoadParam.Builder()
        builder.setWidthInDP(80)
        builder.setHeightInDP(24)
        builder.setSource(levelIcon)
        return builder.build()
    }

    val levelBigIconLoadParam: ImageLoadParam
        get() {
            // Uses the same source as the small icon, sized in pixels converted from 136 by 128 dp
            // instead of being given in dp.
            val builder = ImageLoadParam.Builder()
            builder.width = ViewUtils.dpToPx(136).toInt()
            builder.height = ViewUtils.dpToPx(128).toInt()
            builder.setSource(levelIcon)
            return builder.build()
        }
}
