/*
 * Parses a user-panel response into display-ready fields. The User, charm, generosity, province
 * and city come from the nested "user" object, while giftLightUp, soliloquy, both action lists and
 * chatRoomId come from the top level. Charm and generosity also get short text forms, and each
 * action string becomes a UserActionItem tied to the request tag.
 */
package com.obvovik.lanling.event.family.room

import app.util.ViewUtils
import app.family.useraction.UserActionItem
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

class RoomUserPanelEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val userJsonData: JsonData
    val charm: Int
    val generosity: Int
    val giftLightUp: String
    val user: User
    val charmDesc: String
    val generosityDesc: String
    val province: String
    val city: String
    val soliloquy: String
    val actionList: List<UserActionItem>
    val moreActionList: List<String>
    val chatRoomId: String

    init {
        userJsonData = jsonData.optJson("user")
        charm = userJsonData.optInt("charm")
        generosity = userJsonData.optInt("generosity")

        // 礼物点亮
        giftLightUp = jsonData.optString("giftLightUp")

        user = User.fromJson(userJsonData)

        // From 10000 up, the number is shown in thousands with one truncated decimal: 12345 gives
        // 12 and 345/100 = 3, so "12.3k", while 9999 stays "9999".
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

        // Each action string becomes a UserActionItem that carries this event's requestTag and
        // whether the user is male.
        actionList = ViewUtils.mapStringList(jsonData.optJson("actionList"), Function<String, UserActionItem> { action ->
            UserActionItem(requestTag, action, user.isMale())
        })

        moreActionList = jsonData.optJson("moreActionList").asList()

        chatRoomId = jsonData.optString("chatRoomId")
    }
}
