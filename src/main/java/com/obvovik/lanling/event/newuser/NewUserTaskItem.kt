/*
 * Builds one new-user task row from JSON by reading its id, icon, description and tick flag, and
 * prepares a fixed 34×19 image request for the icon.
 */
package com.obvovik.lanling.event.newuser

import app.image.DraweeImageRequest
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class NewUserTaskItem(jsonData: JsonData) : ViewItem {
    val id:String
    val icon:String
    val desc:String
    val tick:Boolean

    /**
     * NewUserTaskListEvent sets this from the next mission's tick, so it stays false for the last
     * row.
     */
    var nextTick:Boolean = false

    val imageLoadParams: DraweeImageRequest
    init {
        id = jsonData.optString("id")
        icon = jsonData.optString("icon")
        desc = jsonData.optString("desc")
        tick = jsonData.optBoolean("tick")
        imageLoadParams = DraweeImageRequest.Builder().run {
            setWidth(34)
            setHeight(19)
            setSource(icon)
            build()
        }
    }

    /**
     * Every task row uses the single view type 0.
     */
    override fun getViewType(): Int = 0
}
