/*
 * Wraps one footprint JSON entry as a list item, reading the user, visit, VIP and chat fields once
 * at construction into read-only properties. hasRank is the only var, and it starts false.
 */
package app.footprint.model

import app.image.DraweeImageRequest as ImageLoadParam
import app.image.UserAvatarRequest

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import base.ui.list.ViewItem

class FootprintData(jsonData: JsonData) : ViewItem {
    val json: JsonData = jsonData
    val userJson = jsonData.optJson("user")
    /**
     * Property initializers run in declaration order, so userJson must stay above user, age and
     * avatarParam, which all read it.
     */
    val user = User.fromJson(userJson)
    val age = userJson.optString("age")
    val updateTime = json.optString("updateTime")
    val vipIcon = json.optJson("vipInfo").optString("icon")
    /**
     * Only the exact string "yes" hides the visit; a missing key or any other value gives false.
     */
    val hideVisit: Boolean = json.optString("hideVisit") == "yes"
    val avatarParam: ImageLoadParam = UserAvatarRequest.Builder().setUserSquare(user, 56).build()
    var hasRank: Boolean = false
    val chatId: String = jsonData.optString("chatId")
    val visitTimes: String = jsonData.optString("visitTimes")

    init {
        // Both results are computed but never kept.
        val verified = userJson.optString("verify") == "success"
        val vipIconParam: ImageLoadParam = ImageLoadParam.newBuilder().setEmptyOnError(true).setSource(vipIcon).setWidth(48).setHeightInDP(24).build()
    }

    override fun getViewType(): Int {
        // Every instance reports view type 0.
        return 0
    }
}
