/*
 * Carries a withdrawal response: result is read as an int code, alongside a msg string.
 */
package com.obvovik.lanling.event.invite

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InviteWithdrawEvent(requestTag: Any, jsonData:JsonData) : 
        BaseJsonEvent(requestTag, jsonData) {

    val result = jsonData.optInt("result")
    val msg = jsonData.optString("msg")
}
