package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

class AppNotificationEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val enable: Boolean = jsonData.optBoolean("enable")

    /**
     * Parsing the event writes enable into appInnerNoticeSwitch and sends the user extra, so building
     * this event has side effects.
     */
    init {
        val userExtra = UserExtra.getInstance()
        userExtra.baseSetting.appInnerNoticeSwitch = enable
        userExtra.sendUserExtra()
    }
}
