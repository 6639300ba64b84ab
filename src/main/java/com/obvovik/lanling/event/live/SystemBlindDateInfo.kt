/*
 * Parses a system blind-date invitation by passing its two nested JSON objects to the user and
 * live parsers.
 */
package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class SystemBlindDateInfo(jsonData: JsonData) : Serializable {
    val inviteUserInfo: SystemInviteUserInfo = SystemInviteUserInfo(jsonData.optJson("inviteUserInfo"))
    val liveInviteInfo: SystemInviteLiveInfo = SystemInviteLiveInfo(jsonData.optJson("liveInviteInfo"))
}
