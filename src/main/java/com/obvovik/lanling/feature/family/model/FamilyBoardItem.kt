package com.obvovik.lanling.feature.family.model

import app.image.UserAvatarRequest
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * One row of a family board. [index] is the zero-based position in the list (-1 for the top entry
 * shown apart); [boardType] is the board it was requested for ("girl" or "boy").
 */
class FamilyBoardItem(val index: Int, jsonData: JsonData, val boardType: String) {
    val user: User = User.fromJson(jsonData.optJson("user"))
    /** Shown position, counted from 1. */
    val rank: String = (index + 1).toString()
    val desc: String = jsonData.optString("desc")
    val loadParam: UserAvatarRequest = UserAvatarRequest.Builder().setUserCircle(user, 44).build()
}
