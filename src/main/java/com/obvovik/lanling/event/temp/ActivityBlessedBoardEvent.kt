/*
 * Turns a JSON array response into a list of Blessed rows, each read field by field from one
 * element and shown under view type 0.
 */
package com.obvovik.lanling.event.temp

import app.util.ViewUtils
import base.ui.list.ViewItem
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ActivityBlessedBoardEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    class Blessed(jsonData: JsonData) : ViewItem {
        override fun getViewType(): Int  = 0

        val id = jsonData.optString("id")
        val avatar = jsonData.optString("avatar")
        val name = jsonData.optString("name")
        val count = jsonData.optString("count")
        val countName = jsonData.optString("countName")

        /**
         * Only id is checked, so a row that has other fields but no id still counts as empty.
         */
        fun isEmpty(): Boolean  = id.isEmpty()

        companion object{
            fun emptyBlessed(): Blessed = Blessed(JsonData.create(""))
        }
    }

    val list = ViewUtils.mapList(jsonData.toList()) { itemData ->
        Blessed(itemData)
    }
}
