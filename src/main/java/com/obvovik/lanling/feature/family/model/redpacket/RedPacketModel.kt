/*
 * Reads a red packet result from JSON and classifies it by an integer flag, with valid reporting
 * whether a flag code was present.
 */
package com.obvovik.lanling.feature.family.model.redpacket

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class RedPacketModel(json: JsonData) : Serializable {

    val result = json.optBoolean("result")
    val message = json.optString("message")
    val amount = json.optInt("amount")
    /**
     * Defaults to FLAG_INVALID when no flag is given, which makes valid false.
     */
    val flag = json.optInt("flag", FLAG_INVALID)

    val valid: Boolean
        get() {
            return this.flag != FLAG_INVALID
        }

    companion object {
        const val FLAG_INVALID = -1
        const val FLAG_SUCCESS = 0
        const val FLAG_OVERDUE = 1
        const val FLAG_OVER = 2
        const val FLAG_TAKEN = 3
        const val FLAG_NOT_MEMBER = 4
    }

}
