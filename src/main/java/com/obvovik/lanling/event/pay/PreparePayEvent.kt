/*
 * Reads the payment params string and the pay-way name from a prepare-pay response once, when the
 * event is constructed.
 */
package com.obvovik.lanling.event.pay

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class PreparePayEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val params:String
    val payWay:String
    init {
        params = jsonData.optString("params")
        payWay = jsonData.optString("payWay")
    }
}
