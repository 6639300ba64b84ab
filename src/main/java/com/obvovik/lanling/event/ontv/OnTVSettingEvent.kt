/*
 * During construction, copies the response's result flag into the shared UserExtra's showOnTV
 * setting. It then sends the updated UserExtra, so the new flag goes out with it.
 */
package com.obvovik.lanling.event.ontv

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

class OnTVSettingEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    init {
        val userExtra = UserExtra.getInstance().apply {
            baseSetting.showOnTV = jsonData.optBoolean("result")
        }
        userExtra.sendUserExtra()
    }
}
