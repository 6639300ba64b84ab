/*
 * Parses an invite-list response into an online count, a list of InviteUser entries and a paging
 * flag, all read when the event is constructed.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent

import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

class LiveRoomInviteListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val onlineCount: Int = jsonData.optInt("onlineCount")
    /**
     * Both the list and hasNext sit inside this nested userInfo object, not at the top level.
     */
    private val userInfoJson: JsonData = jsonData.optJson("userInfo")
    val userList: List<InviteUser> = ViewUtils.mapTo<InviteUser>(userInfoJson.optJson("list")) {
        InviteUser(it)
    }
    val hasNext: Boolean = userInfoJson.optBoolean("hasNext")
}
