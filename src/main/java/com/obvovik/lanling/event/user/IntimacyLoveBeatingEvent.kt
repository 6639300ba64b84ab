/*
 * Built from push JSON; only the chatId field is read, and any other fields are ignored.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/**
 * 亲密度心动通知事件,包含需要跳转的聊天会话id
 * jsonData：{"chatId":"111122" }
 */
class IntimacyLoveBeatingEvent (jsonData: JsonData) : BaseEvent() {
    val chatId =jsonData.optString("chatId")

}
