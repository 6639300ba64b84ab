/*
 * Reads privilege settings from JSON. A flag is true only when its field is exactly "yes"; any
 * other value gives false.
 */
package com.obvovik.lanling.event.privilege

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

/**
 * 配置特权设置
 */

class PrivilegeSettingEvent(tag: Any, jsonData: JsonData) : BaseJsonEvent(tag, jsonData) {

    val hideDistance: Boolean = jsonData.optString("hideDistance") == "yes"
    val hideVisit: Boolean = jsonData.optString("hideVisit") == "yes"
}
