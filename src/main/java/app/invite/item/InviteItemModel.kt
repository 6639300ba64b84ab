/*
 * Parses one invite record from JSON into display strings plus a ready avatar image request.
 */
package app.invite.item

import app.util.ViewUtils
import app.image.DraweeImageRequest

import `in`.srain.cube.request.JsonData

import base.ui.list.ViewItem

class InviteItemModel(jsonData: JsonData): ViewItem {
    override fun getViewType() = 0

    init {
        // read, but the value is not kept
        jsonData.optInt("userId")
    }

    val avatar = jsonData.optString("avatar")   // 头像
    val userName = jsonData.optString("userName")
    val amount = jsonData.optString("amount")  // 金额
    val date = jsonData.optString("date")
    val desc = jsonData.optString("desc")
    val rewardType = jsonData.optString("rewardType")

    /**
     * Built during construction from avatar, so avatar must stay declared above it; the request is
     * 40 by 40 with 4 dp corners and shows empty on error.
     */
    val avatarOptions = DraweeImageRequest.Builder().apply {
        emptyOnError = true
        setSource(avatar)
        setWidth(40)
        setHeight(40)
        cornerRadius = ViewUtils.dpToPx(4)
    }.build()
}
