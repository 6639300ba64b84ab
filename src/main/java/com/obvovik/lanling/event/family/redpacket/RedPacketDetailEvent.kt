/*
 * Parses a red packet detail answer into three parts: its user, a RedPacketInfo built from the
 * redPacket object, and a list with one RedPacketDetailItem for each entry of list.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User

import app.family.redpacket.RedPacketDetailItem
import app.family.redpacket.RedPacketInfo
import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

class RedPacketDetailEvent constructor(
        requestTag: Any,
        jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val user = User.fromJson(jsonData.optJson("user"))

    val redPacketDetail = RedPacketInfo(jsonData.optJson("redPacket"))

    val list = ViewUtils.mapJsonDataToList(jsonData.optJson("list")) { RedPacketDetailItem(it) }
}
