package com.obvovik.lanling.feature.family.model

import app.image.UserAvatarRequest
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * One couple on the family love board. [index] is the zero-based position in the list.
 */
class FamilyLoveBoardItem(val index: Int, jsonData: JsonData) {
    val maleUser: User = User.fromJson(jsonData.optJson("maleUser"))
    val femaleUser: User = User.fromJson(jsonData.optJson("femaleUser"))
    /** Shown position, counted from 1. */
    val rank: String = (index + 1).toString()
    val desc: String = jsonData.optString("desc")
    val leftLoadParam: UserAvatarRequest = UserAvatarRequest.Builder().setUserCircle(maleUser, 44).build()
    val rightLoadParam: UserAvatarRequest = UserAvatarRequest.Builder().setUserCircle(femaleUser, 44).build()
    val leftLoadParamNoRound: UserAvatarRequest = UserAvatarRequest.Builder().setUserSquare(maleUser, 60).build()
    val rightLoadParamNoRound: UserAvatarRequest = UserAvatarRequest.Builder().setUserSquare(femaleUser, 60).build()
}
