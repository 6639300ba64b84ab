/*
 * Holds one nearby-user list entry parsed from a JsonData object when it is constructed. Identity,
 * verification and the lantaRen and liveRoom flags come from the nested "user" object. Tag,
 * soliloquy, VIP, sollatix and online data come from the top level. getViewType always returns 0.
 */
package com.obvovik.lanling.feature.fate.model

import app.fate.model.OnlineInfo
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class MainFateNearbyUserItem(position: Int, jsonData: JsonData) :
    ListPositionedItemBase(position) {
    override fun getViewType(): Int {
        return 0
    }

    private val userJson: JsonData = jsonData.optJson("user")
    val user: User = User.fromJson(userJson)
    /**
     * True only when the nested verify string equals "success" exactly; any other value leaves it
     * false.
     */
    val verify = userJson.optString("verify") == "success"
    val tag: String = jsonData.optString("tag")
    val soliloquy: String = jsonData.optString("soliloquy")
    val vipInfo = VipInfo(jsonData.optJson("vipInfo"))
    var yetSollatix = jsonData.optBoolean("yetSollatix")
    var onlineInfo = OnlineInfo(jsonData.optJson("onlineInfo"))
    val lantaRenOpen = userJson.optBoolean("lantaRen")
    val liveRoomOpen = userJson.optBoolean("liveRoom")
}
