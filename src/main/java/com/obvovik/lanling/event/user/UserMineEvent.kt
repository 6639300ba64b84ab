/*
 * Parses a user response into read-only fields, each read once as the object is built: the user
 * and age, tags, VIP info, photos, charge settings, follower and visitor counts, and family
 * membership. Building the event also pushes the vipInfo section into the shared UserExtra
 * instance, so constructing it changes shared state.
 */
package com.obvovik.lanling.event.user

import app.charge.model.VideoCallConfig
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.event.myprivilege.data.bean.MemberShipBean
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData

class UserMineEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val userJsonData = jsonData.optJson("user")
    val user: User = User.fromJson(userJsonData)
    /**
     * Age comes from the nested user object, not from the top level.
     */
    val age = userJsonData.optInt("age")
    val tag: String = jsonData.optString("tag")
    val chargeTag: String = jsonData.optString("chargeTag")
    val soliloquy: String = jsonData.optString("soliloquy")
    val vipInfo: VipInfo = VipInfo(jsonData.optJson("vipInfo"))
    val isGoddess: Boolean = jsonData.optBoolean("isGoddess")
    val photos: List<String> = jsonData.optJson("photos").asList()
    val chargeSetting = VideoCallConfig(jsonData.optJson("chargeSetting"))
    val hasSetProfile: Boolean = jsonData.optBoolean("hasSetProfile")
    val fansCount: String = jsonData.optString("fansCount")
    val subscribeCount: String = jsonData.optString("subscribeCount")
    val friendCount: String = jsonData.optString("friendCount")
    val visitorCount: String = jsonData.optString("visitorCount")
    val friendAddCount = jsonData.optInt("friendAddCount")
    val subscribeAddCount = jsonData.optInt("subscribeAddCount")
    val fansAddCount = jsonData.optInt("fansAddCount")
    val visitorAddCount = jsonData.optInt("visitorAddCount")

    /**
     * Keep these three above membership: initializers run in declaration order, so moving them
     * below would pass unset values to MemberShipBean.
     */
    val hasFamily = jsonData.optJson("familyInfo").optBoolean("hasFamily")
    val familyId = jsonData.optJson("familyInfo").optString("id")
    val familyChatId = jsonData.optJson("familyInfo").optString("chatId")
    val membership = MemberShipBean(
      jsonData.optJson("membership"),
      hasFamily,
      familyId,
      familyChatId
    )

    init {
      with(UserExtra.getInstance()) {
        // Passes the raw vipInfo JSON again rather than the parsed vipInfo field.
        updateVipInfo(jsonData.optJson("vipInfo"))
      }
    }
}
