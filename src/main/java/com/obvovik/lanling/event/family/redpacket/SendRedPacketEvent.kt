package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.SendRedPacketModel

import `in`.srain.cube.request.JsonData

/**
 * Reply to sending a red packet; toOtherId comes from the caller, the model from the response.
 */
class SendRedPacketEvent constructor(
        requestTag: Any,
        jsonData: JsonData,
        val toOtherId: String
) : BaseJsonEvent(requestTag, jsonData) {
    val model: SendRedPacketModel = SendRedPacketModel(jsonData)

}
