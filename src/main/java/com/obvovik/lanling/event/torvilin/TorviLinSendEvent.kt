/*
 * Holds the send response, parsed into a SendRedPacketModel, together with the toOtherId the
 * caller passes in.
 */
package com.obvovik.lanling.event.torvilin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.SendRedPacketModel

import `in`.srain.cube.request.JsonData

class TorviLinSendEvent(requestTag: Any, jsonData: JsonData, var toOtherId: String) : BaseJsonEvent(requestTag, jsonData) {


    var torviLinSendEvent = SendRedPacketModel(jsonData)

}
