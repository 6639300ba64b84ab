/*
 * Holds a gift-wall response: the wall entries as GiftItem models, the owning user parsed from the
 * user object, and the giftWallLightUp string.
 */
package com.obvovik.lanling.event.gift

import app.util.ViewUtils
import app.profile.model.GiftItem
import app.image.DraweeImageRequest
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

class QuadeLioListEvent(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {
    val giftWallList = ViewUtils.mapJsonList(jsonData.optJson("giftWall")) {
        GiftItem(it)
    }

    val userJsonData = jsonData.optJson("user")

    val user: User = User.fromJson(userJsonData)

    val giftWallLightUp = jsonData.optString("giftWallLightUp")

    /**
     * Builds a new avatar request on every read: 96 by 96 with a 16f corner radius and a 2dp
     * border in the avatar border color. Width and height are passed as given, while the border
     * width goes through dp2Px.
     */
    val avatarLoadParam: DraweeImageRequest
        get() {
            val builder = DraweeImageRequest.Builder()
            builder.setWidth(96)
            builder.setHeight(96)
            builder.cornerRadius = 16f
            builder.borderWidth = ViewUtils.dp2Px(2).toInt()
            builder.borderColor = ViewUtils.getColor(R.color.user_info_avatar_border)
            builder.setSource(user.avatar)

            return builder.build()
        }
}
