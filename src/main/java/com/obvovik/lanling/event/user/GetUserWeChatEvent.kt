/*
 * Reads the wechat field into a var, so it can be reassigned later.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GetUserWeChatEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    var wechat=jsonData.optString("wechat");

}
