/*
 * Wraps a JSON reply and turns its "myVipList" entry into MyVipProduct rows through
 * ViewUtils.parseList.
 */
package com.obvovik.lanling.event.vip

import com.obvovik.base.event.BaseJsonEvent

import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

class MyVipProductListEvent(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {
    val myVipList = ViewUtils.parseList(jsonData.optJson("myVipList")) { MyVipProduct(it) }
}
