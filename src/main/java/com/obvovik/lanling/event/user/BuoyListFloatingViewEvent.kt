/*
 * Maps the buoyList array to HomeBuoyItem objects and copies them into a mutable ArrayList held by
 * the event.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.event.main.HomeBuoyItem
import `in`.srain.cube.request.JsonData

class BuoyListFloatingViewEvent(jsonData: JsonData) : BaseEvent() {
    // 悬浮球
    val buoyList: ArrayList<HomeBuoyItem>

    // json解析
    init {
        buoyList = ArrayList(jsonData.optJson("buoyList").asList { HomeBuoyItem(it) })
    }
}
