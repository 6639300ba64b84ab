/*
 * Wraps a pushed ban notice, reading the ban flag, a countdown from "countDown" and the user from
 * "user" when the event is built.
 */
package com.obvovik.lanling.event.chatroom

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User
import com.obvovik.base.utils.time.CountDown

import `in`.srain.cube.request.JsonData

class ChatRoomBanUserPushEvent(jsonData: JsonData) : BaseEvent() {
    val hadBan = jsonData.optBoolean("hadBan")
    val countDown = CountDown.createFromJson(jsonData.optJson("countDown"))
    val userInfo = jsonData.optJson("user")
    /**
     * Parsed from userInfo, which stays available as the raw JSON.
     */
    val user = User.fromJson(userInfo)
}
