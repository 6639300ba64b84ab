/*
 * Reads result, amount, message, flag and the related fields of a JSON object into nullable
 * properties. It also builds the sender as a User.
 */
package com.obvovik.lanling.event.torvilin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class TorviLinOpenResultEvent(requestTag: Any?, jsonData: JsonData?) : BaseJsonEvent(requestTag,jsonData) , Serializable{


    /**
     * A null jsonData, as passed by TorviLinCheckResultEvent, makes every field read through opt
     * calls null.
     */
    val result = jsonData?.optBoolean("result")
    val amount: String? = jsonData?.optString("amount")
    val message: String? = jsonData?.optString("message")
    /**
     * Compare against the FLAG_ constants below. The values 4 and 5 have no named constant.
     */
    val flag: Int? = jsonData?.optInt("flag")
    val redPacketType: String? = jsonData?.optString("redPacketType")
    val redPacketId=jsonData?.optString("redPacketId")
    val sendMsg: String? = jsonData?.optString("sendMsg")
    val sendUserInfo: User? = User.fromJson(jsonData?.optJson("sendUserInfo"))

    companion object {
        //过期
        const val FLAG_OVERDUE = 0
        const val FLAG_EXPIRED = 1
        const val FLAG_OVER = 2
        //已经领取过红包
        const val FLAG_TAKEN = 3
        //还没有到达可以领取的时间
        const val FLAG_NOT_START= 6
        const val FLAG_NOT_FOCUS = 7



    }

}
