/*
 * Reads the payment type code and a toast message from a withdrawal response, both kept as
 * strings.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 提现事件
 */
class NewcomerGuideWithdrawEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    //支付类型 1.微信 2.支付宝
    val type = jsonData.optString("type")

    val toast = jsonData.optString("toast")

}
