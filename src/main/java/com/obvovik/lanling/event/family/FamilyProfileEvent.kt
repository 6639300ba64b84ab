/*
 * Parses a family profile response into display-ready fields: prestige figures from
 * familyPrestigeInfo, the family itself, its extra info, the viewer's role and the family
 * settings. The init block then builds two image requests from family.icon. This only works
 * because Kotlin initializes properties and init blocks from top to bottom, so family must stay
 * declared above init.
 */
package com.obvovik.lanling.event.family

import app.family.model.RoleUserInfo
import app.image.DraweeImageRequest
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.feature.family.model.FamilySetting
import com.bellenor.coudui.R
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import app.display.DensityUtils

class FamilyProfileEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Kept as a field so that the four prestige properties below all read from this one nested
     * object.
     */
    val prestigeJson = jsonData.optJson("familyPrestigeInfo")
    val prestigeDesc = prestigeJson.optString("prestigeDesc")
    val prestigeDistributionDesc = prestigeJson.optString("distributionDesc")
    val familyPrestige = prestigeJson.optInt("familyPrestige")
    val roomPrestige = prestigeJson.optInt("roomPrestige")
    val family = Family(jsonData.optJson("family"))
    val familyExtra = ExtraInfo(jsonData.optJson("familyExtraInfo"))
    val role = FamilyRole.parse(jsonData.optString("role"))
    val familySetting = FamilySetting.fromJson(jsonData.optJson("familySetting"))
    val familyAvatarParam : DraweeImageRequest
    val familyAvatarBackgroundParam : DraweeImageRequest

    init {
        val builder = DraweeImageRequest.Builder()
        builder.setSource(family.icon)
        // The avatar is a fixed 96 by 96 image with corners rounded by a radius of 8.
        builder.setWidth(96)
        builder.setHeight(96)
        builder.setCornerRadius(8f)
        familyAvatarParam = builder.build()

        val builder2 = DraweeImageRequest.Builder()
        builder2.setSource(family.icon)
        // The background uses the same icon as the avatar, but it spans the full screen width at a
        // fixed height of 360.
        builder2.setWidth(DensityUtils.screenWidth)
        builder2.setHeight(360)
        // fadeEnabled is given a colour resource id here.
        builder2.fadeEnabled = R.color.colorBlackSixtyOpacity
        familyAvatarBackgroundParam = builder2.build()
    }

    /**
     * Declared as an inner class, so each ExtraInfo keeps a reference to the event that created
     * it.
     */
    inner class ExtraInfo(jsonData: JsonData) {
        val checked = jsonData.optBoolean("checked")
        val onlineMemberCount = jsonData.optInt("onlineMemberCount")
        val totalMemberCount = jsonData.optInt("totalMemberCount")
        val familyJoinTipCount = jsonData.optInt("familyJoinTipCount")
        val memberList: List<RoleUserInfo> = ViewUtils.mapJsonList(jsonData.optJson("members")) {
            RoleUserInfo(it)
        }
    }
}
