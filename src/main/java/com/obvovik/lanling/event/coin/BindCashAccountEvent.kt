/*
 * Reads the bound cash account from the response's "bindAccount" object into string fields at
 * construction. success() judges the bind by accountNo alone.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class BindCashAccountEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val accountJson = jsonData.optJson("bindAccount")
    val accountNo: String? = accountJson.optString("accountNo")
    val accountType = accountJson.optString("accountType")
    val certNo = accountJson.optString("certNo")
    val phoneNum = accountJson.optString("phoneNum")
    /**
     * realName reads the "realName" key and wechatName reads the "wechatName" key.
     */
    val realName = accountJson.optString("realName")
    val wechatName = accountJson.optString("wechatName")

    /**
     * Returns false when accountNo is null, empty or whitespace-only, so " " gives false; the
     * other fields are not checked.
     */
    fun success(): Boolean {
        return !accountNo.isNullOrBlank()
    }
}
