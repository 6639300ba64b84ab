/*
 * List row model reading name, icon, a long expireDays, an isUsed flag and the "type" key as
 * vipType; view type is always 0.
 */
package com.obvovik.lanling.event.vip

import `in`.srain.cube.request.JsonData

import base.ui.list.ViewItem

class MyVipProduct(jsonData: JsonData) : ViewItem {
    val name = jsonData.optString("name")
    val icon = jsonData.optString("icon")
    val expireDays = jsonData.optLong("expireDays")
    val isUsed = jsonData.optBoolean("isUsed")
    val vipType = jsonData.optString("type")

    override fun getViewType(): Int {
        return 0
    }
}
