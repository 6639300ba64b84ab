/*
 * Reads openId and name from the nested wechatUser object of the response JSON, looking that
 * object up separately for each field.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class WechatWithdrawEvent(
    tag: Any,
    jsonData: JsonData) : BaseJsonEvent(tag, jsonData){
    val openId = jsonData.optJson("wechatUser").optString("openId")
    val name = jsonData.optJson("wechatUser").optString("name")
}
