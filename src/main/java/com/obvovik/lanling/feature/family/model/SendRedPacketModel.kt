/*
 * Parses a red packet sending result from one JSON object into read-only fields at construction,
 * and hands the nested userBalance object to UserBalance.
 */
package com.obvovik.lanling.feature.family.model

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class SendRedPacketModel(json: JsonData) {

    val result = json.optBoolean("result")
    val redPacketId = json.optString("redPacketId")
    val title = json.optString("title")
    val from = json.optString("from")
    val userBalance = UserBalance(json.optJson("userBalance"))
    val flag = json.optInt("flag")
    val redPacketType = json.optString("redPacketType")
    val canGrabTimestamp = json.optLong("canGrabTimestamp")

    /**
     * Serializable holder of the three long balance amounts read from the nested object.
     */
    class UserBalance(json: JsonData) : Serializable {
        val allBalance = json.optLong("allBalance")
        val feeBalance = json.optLong("feeBalance")
        val freeBalance = json.optLong("freeBalance")
    }
}
