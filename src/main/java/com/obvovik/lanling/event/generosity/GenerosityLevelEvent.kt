/*
 * Turns a generosity level reply into display fields: level labels, progress toward the next
 * level, an icon and a list of level-up items.
 */
package com.obvovik.lanling.event.generosity

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.charming.LevelUpMeansItem
import app.image.DraweeImageRequest as ImageLoadParam
import app.util.dpToPx
import app.support.kotlin.ext.mapItems
import `in`.srain.cube.request.JsonData

class GenerosityLevelEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val level = StringBuilder("Lv.").append(jsonData.optString("level")).toString()
    /**
     * Reads level as an int and adds one, so level 3 gives "Lv.4", while level keeps the raw
     * string.
     */
    val nextLevel = StringBuilder("Lv.").append(jsonData.optInt("level") + 1).toString()
    val value = jsonData.optInt("value")
    val nextLevelValue:Int = jsonData.optInt("nextLevelValue", 1000000)
    /**
     * Points still needed, for example 1000 - 250 = 750, computed once at construction.
     */
    var rest = nextLevelValue - value
    /**
     * Integer percent, multiplied before dividing: value 250 of 1000 gives 25. A server value of 0
     * gives 100.
     */
    val progress = if (nextLevelValue == 0) 100 else value * 100 / nextLevelValue
    val icon = jsonData.optString("iconUrl")
    val list = jsonData.optJson("list").mapItems { LevelUpMeansItem(it,"generosity") }

    /**
     * A new request is built on every read, sized 136 by 128 dp.
     */
    val levelBigIconLoadParam: ImageLoadParam
        get() = ImageLoadParam.Builder().setWidth(136.dpToPx()).setHeight(128.dpToPx()).setSource(icon).build()
}
