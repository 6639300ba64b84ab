/*
 * Wraps a JSON reply: its "vipList" entry is parsed into VipProduct objects, and "pageIndex" and
 * "vipType" are read from the top level.
 */
package com.obvovik.lanling.event.vip

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.vip.model.VipProduct

import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

class VipProductListEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val vipProducts = ViewUtils.parseList(jsonData.optJson("vipList")) { VipProduct(it) }
    val pageIndex = jsonData.optInt("pageIndex")
    val vipType = jsonData.optString("vipType")
}
