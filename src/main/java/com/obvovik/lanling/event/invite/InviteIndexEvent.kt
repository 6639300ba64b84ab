/*
 * Unpacks an invite summary response into withdrawal amounts, a successful-invite count, an invite
 * code and a share string.
 */
package com.obvovik.lanling.event.invite

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InviteIndexEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Both amounts are read as doubles, so fractional values are kept.
     */
    val waitWithdraw = jsonData.optDouble("waitWithdraw")
    val canWithdraw= jsonData.optDouble("canWithdraw")
    val successInviteNum = jsonData.optInt("successInviteNum")
    val inviteCode = jsonData.optString("inviteCode")
    val share = jsonData.optString("share")
}
