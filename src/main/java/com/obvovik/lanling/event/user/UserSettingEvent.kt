/*
 * Reads two personal-setting switches from the response and, at construction, copies them into the
 * shared UserExtra base settings, then calls sendUserExtra.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

/**
 * 个人设置
 */
class UserSettingEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    /* 红线栏的入口开关：true（红线栏打开） false（红线栏关闭）*/
    val cupidAndSollatixSwitch: Boolean = jsonData.optBoolean("cupidAndSollatixSwitch")
    /* 是否接受红线栏推送消息：true（是）  false（否）*/
    val acceptAvMatchPush: Boolean = jsonData.optBoolean("avMatchPush")

    init {
        with(UserExtra.getInstance()) {
            baseSetting.cupidAndSollatixSwitch = this@UserSettingEvent.cupidAndSollatixSwitch
            baseSetting.avMatchPush = this@UserSettingEvent.acceptAvMatchPush
            // Called after both flags are assigned, so both values are in place when it runs.
            sendUserExtra()
        }
    }
}
