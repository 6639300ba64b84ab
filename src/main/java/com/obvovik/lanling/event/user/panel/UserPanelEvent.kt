/*
 * Builds the data for a user's panel from a response. It reads charm, generosity, location and the
 * User model from the nested "user" object. Soliloquy, gift light-up and the two action lists come
 * from top-level fields. Constructing the event stores the parsed user in UserCache as a side
 * effect.
 */
package com.obvovik.lanling.event.user.panel

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User

import app.user.profile.action.ActionItem
import app.ui.common.UserCache

import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

class UserPanelEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    private val charm: Int
    private val generosity: Int
    val user: User
    val charmDesc: String
    val generosityDesc: String
    private val userJsonData: JsonData
    val province: String
    val city: String
    val soliloquy: String
    val actionList: List<ActionItem>
    val moreActionList: List<String>
    val giftLightUp: String

    init {
        userJsonData = jsonData.optJson("user")
        charm = userJsonData.optInt("charm")
        generosity = userJsonData.optInt("generosity")
        giftLightUp = jsonData.optString("giftLightUp")
        user = User.fromJson(userJsonData)
        // At 10000 or more, the value is shown in thousands, truncated to one decimal: 12345 gives
        // 12 and 345 / 100 = 3, so "12.3k". Below 10000 it is the plain number, e.g. "9999".
        charmDesc = if (charm >= 10000) {
            "${charm / 1000}.${charm % 1000 / 100}k"
        } else {
            charm.toString()
        }
        generosityDesc = if (generosity >= 10000) {
            "${generosity / 1000}.${generosity % 1000 / 100}k"
        } else {
            generosity.toString()
        }
        province = userJsonData.optString("province")
        city = userJsonData.optString("city")
        soliloquy = jsonData.optString("soliloquy")
        // Each action string becomes an ActionItem with the request tag and user.isMale, so user
        // must already be built.
        actionList = ViewUtils.mapStringList(jsonData.optJson("actionList")) { action ->
            ActionItem(requestTag, action, user.isMale)
        }
        moreActionList = jsonData.optJson("moreActionList").asList()
        UserCache.INSTANCE.putUser(user)
    }
}
