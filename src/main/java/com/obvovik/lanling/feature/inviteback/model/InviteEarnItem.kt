/*
 * Turns one JSON object into a positioned list row of view type 0 that holds the parsed "user",
 * the "earnTime", "money" and "tag" strings, and an avatar request built once at construction.
 */
package com.obvovik.lanling.feature.inviteback.model

import com.obvovik.base.model.User
import app.image.UserAvatarRequest
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class InviteEarnItem(position: Int, jsonData: JsonData) : ListPositionedItemBase(position) {
    val user = User.fromJson(jsonData.optJson("user"))
    val time = jsonData.optString("earnTime")
    val money = jsonData.optString("money")
    /**
     * The description is read from the "tag" key, not from a key named after the field.
     */
    val earnDesc = jsonData.optString("tag")
    val loadParam: UserAvatarRequest = UserAvatarRequest.Builder().run {
        setUserSquare(user, 32)
        cornerRadius = ViewUtils.dp(16)
        build()
    }

    override fun getViewType() = 0
}
