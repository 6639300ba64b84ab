/*
 * Carries a red packet check result together with the message id, user, title and packet id it
 * concerns.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.model.redpacket.RedPacketModel

import `in`.srain.cube.request.JsonData

class CheckRedPacketEvent constructor(
        requestTag: Any,
        jsonData: JsonData,
        val messageId:String,
        val user: User,
        val title: String,
        val redPacketId: String
) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Built from the same JsonData at construction, so every listener reads one parsed model.
     */
    val model: RedPacketModel = RedPacketModel(jsonData)

}
