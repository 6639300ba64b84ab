/*
 * Pairs an invite status with a User parsed from the same JSON object.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

class InviteUser(jsonData: JsonData) {

    /**
     * This is a var, so the status can be updated after parsing.
     */
    var inviteStatus: String = jsonData.optString("inviteStatus")

    val user: User = User.fromJson(jsonData)
}
