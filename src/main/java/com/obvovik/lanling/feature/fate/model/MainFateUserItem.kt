/*
 * Parses one user list entry from a JsonData object when it is constructed, reading user-level
 * fields from the nested "user" object and the rest from the top level. getViewType always returns
 * 0.
 */
package com.obvovik.lanling.feature.fate.model

import app.fate.model.OnlineInfo
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class MainFateUserItem(position: Int, jsonData: JsonData) : ListPositionedItemBase(position) {
    override fun getViewType(): Int {
        return 0
    }

    /**
     * Initializers run in declaration order, so userJson must stay above every property that reads
     * it, or those reads would find it null.
     */
    private val userJson: JsonData = jsonData.optJson("user")
    val user: User = User.fromJson(userJson)
    /**
     * Any value other than exactly "success" gives false.
     */
    val verify = userJson.optString("verify") == "success"
    val tag: String = jsonData.optString("tag")
    val soliloquy: String = jsonData.optString("soliloquy")
    val vipInfo = VipInfo(jsonData.optJson("vipInfo"))
    /**
     * Mutable so the sollatix state and online info can be updated in place after load.
     */
    var yetSollatix = jsonData.optBoolean("yetSollatix")
    var onlineInfo = OnlineInfo(jsonData.optJson("onlineInfo"))
    val lantaRenOpen = userJson.optBoolean("lantaRen")
    val liveRoomOpen = userJson.optBoolean("liveRoom")
}
