/*
 * Unpacks the withdrawal page response into balance, selectable amounts, share text, account
 * details and a pay option.
 */
package com.obvovik.lanling.event.invite

import com.obvovik.base.event.BaseJsonEvent
import app.invite.item.InviteAmountItem
import `in`.srain.cube.request.JsonData

class InviteWithdrawIndexEvent(requestTag: Any, jsonData:JsonData)
    : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Declared var, unlike the other fields, so the balance can be reassigned after construction.
     */
    var canWithdraw = jsonData.optDouble("canWithdraw")
    /**
     * Each integer in withdrawList becomes one InviteAmountItem, in array order.
     */
    val withdrawList = jsonData.optJson("withdrawList").asList<Int>().map {
        InviteAmountItem(it)
    }
    val share = jsonData.optString("share")
    val name = jsonData.optString("name")
    val account = jsonData.optString("account")
    val payOption = jsonData.optBoolean("payOption")
    val openId = jsonData.optString("openId")
}
