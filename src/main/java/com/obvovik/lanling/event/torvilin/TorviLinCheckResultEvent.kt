/*
 * Builds an open-result model from the same JSON and also reads grab time, coin amount and id. The
 * user and redPacketTitle fields start null and are never set here.
 */
package com.obvovik.lanling.event.torvilin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class TorviLinCheckResultEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag,jsonData) , Serializable {


    val model = TorviLinOpenResultEvent(null, jsonData)
    val canGrabTimestamp: Long = jsonData.optLong("canGrabTimestamp")
    val coinAmount: Int = jsonData.optInt("coinAmount")
    val redPacketId: String = jsonData.optString("redPacketId")
    var user: User? = null
    var redPacketTitle:String? = null




}
