/*
 * Wraps one check-in task row for a list, read from an element of checkInfoBarList.
 */
package com.obvovik.lanling.event.mine

import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class CheckInfoBarItem(jsonData: JsonData) : ViewItem {
    val title = jsonData.optString("title")//任务名称
    val icon = jsonData.optString("icon")
    val desc = jsonData.optString("desc")//任务描述
    val promptDesc = jsonData.optString("promptDesc")//提示描述
    val isComplete = jsonData.optBoolean("isComplete") //任务是否完成

    /**
     * Always 0, so every row uses one view type.
     */
    override fun getViewType(): Int {
        return 0
    }
}
