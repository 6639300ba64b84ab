package com.obvovik.lanling.event.graborder

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

class AcceptOrderDispatchSettingEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val accept = jsonData.optBoolean("result")

    /**
     * Runs during construction, so merely creating this event writes the order-dispatch (avMatchPush) flag and calls
     * sendUserExtra.
     */
    init {
        UserExtra.getInstance().run {
            baseSetting.avMatchPush = accept
            sendUserExtra()
        }
    }
}
