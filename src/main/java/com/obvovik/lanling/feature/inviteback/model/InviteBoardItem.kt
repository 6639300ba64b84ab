/*
 * Builds one positioned list row of view type 0 from a JSON object: the nested "user" object
 * becomes a User, "money" is kept as text, and an avatar request of square size 32 with a 16dp
 * corner radius is built once at construction.
 */
package com.obvovik.lanling.feature.inviteback.model

import com.obvovik.base.model.User
import app.image.UserAvatarRequest
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class InviteBoardItem(position: Int, jsonData: JsonData) : ListPositionedItemBase(position) {
    val user = User.fromJson(jsonData.optJson("user"))
    val money = jsonData.optString("money")
    val loadParam: UserAvatarRequest = UserAvatarRequest.Builder().run {
        setUserSquare(user, 32)
        cornerRadius = ViewUtils.dp(16)
        build()
    }

    override fun getViewType() = 0
}
