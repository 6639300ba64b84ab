/*
 * Parses one withdrawal-progress step from JSON into a numeric id, icon, description and tick
 * flag, and builds a 46×45 image request for the icon.
 */
package com.obvovik.lanling.event.newuser

import app.image.DraweeImageRequest
import `in`.srain.cube.request.JsonData

class WithdrawProgressItem(jsonData: JsonData) {

    val id:Int
    val icon:String
    val desc:String
    val tick:Boolean

    val imageLoadParams: DraweeImageRequest
    init {
        id = jsonData.optInt("id")
        icon = jsonData.optString("icon")
        desc = jsonData.optString("desc")
        tick = jsonData.optBoolean("tick")
        // The builder reads icon, so icon must be assigned before this step.
        imageLoadParams = DraweeImageRequest.Builder().run {
            setWidth(46)
            setHeight(45)
            setSource(icon)
            build()
        }
    }
}
