/*
 * Reads the user's phone number from the cellPhone field of the response.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 获取手机号
 */
class GetUserPhoneEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val cellPhone=jsonData.optString("cellPhone");

}
