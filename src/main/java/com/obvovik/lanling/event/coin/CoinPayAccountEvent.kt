/*
 * Turns a withdrawal-account response into three account records, one each for the "alipay",
 * "wechat" and "bankCard" sections, and keeps each section's selected flag and the top-level
 * protocolAccepted flag.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.coin.activity.WithdrawBindInfoActivity
import `in`.srain.cube.request.JsonData

class CoinPayAccountEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val aliJson = jsonData.optJson("alipay")

    val wechatJson = jsonData.optJson("wechat")

    val bankCardJson = jsonData.optJson("bankCard")

    /**
     * Each payload copies its section's accountNo under a new key; the wechat payload also copies
     * wechatName as nick_name.
     */
    val aliPayload = JsonData.newMap().also {
        it.put("account_name", aliJson.optString("accountNo"))
    }

    val wechatPayload = JsonData.newMap().also {
        it.put("open_id", wechatJson.optString("accountNo"))
        it.put("nick_name", wechatJson.optString("wechatName"))
    }

    val bankPayload = JsonData.newMap().also {
        it.put("account_num", bankCardJson.optString("accountNo"))
    }

    val aliSelected = aliJson.optBoolean("selected")
    val wechatSelected = wechatJson.optBoolean("selected")
    val bankSelected = bankCardJson.optBoolean("selected")

    val protocolAccepted = jsonData.optBoolean("protocolAccepted")

    /**
     * Kotlin runs property initializers in declaration order, so these must stay below the section
     * and payload fields they read. Being var, they can be reassigned after construction.
     */
    var alipayAccount = WithdrawBindInfoActivity.WithDrawInfo("ali_pay", aliJson, aliPayload)
    var wechatAccount = WithdrawBindInfoActivity.WithDrawInfo("wechat_pay", wechatJson, wechatPayload)
    var bankAccount = WithdrawBindInfoActivity.WithDrawInfo("bank_card", bankCardJson, bankPayload)

}
