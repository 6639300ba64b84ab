/*
 * Parses a charming-level server response into fields ready for display. These fields are the
 * current and next level labels, the points still needed, a percent toward the next level, the
 * level-up item rows, and image requests for the level icon and a play content image. Every plain
 * field is computed once, at construction, from the JSON. The two image request properties are
 * getters, so they build a new request on each access.
 */
package com.obvovik.lanling.event.charming

import app.image.DraweeImageRequest as ImageLoadParam
import app.util.dp
import app.support.kotlin.ext.mapItems
import com.obvovik.base.event.BaseJsonEvent
import app.display.DensityUtils
import `in`.srain.cube.request.JsonData

class CharmingLevelEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    companion object {
        /**
         * Content width in dp is the screen width minus 16.
         */
        val PLAY_CONTENT_WIDTH = DensityUtils.SCREEN_WIDTH_DP - 2 * 8
        // 玩法图片的比例
        const val PLAY_CONTENT_IMAGE_RADIO = 0.7522936f
    }

    val icon = jsonData.optString("iconUrl")
    val list = jsonData.optJson("list").mapItems { LevelUpMeansItem(it, LevelUpMeansItem.TYPE_CHARMING) }
    val level = "Lv." + jsonData.optString("level")
    val nextLevel = "Lv." + (jsonData.optInt("level") + 1).toString()
    val value = jsonData.optInt("value")
    /**
     * When the response has no nextLevelValue, it defaults to 1000000.
     */
    val nextLevelValue = jsonData.optInt("nextLevelValue", 1000000)
    var rest = nextLevelValue - value
    /**
     * Integer percent, multiplied before dividing so it is not truncated to zero: 250 of 1000
     * gives 25. A server value of 0 gives 100.
     */
    val progress = if (nextLevelValue == 0) 100 else value * 100 / nextLevelValue
    val playContentUrl = jsonData.optString("playContentUrl")

    val levelBigIconLoadParam: ImageLoadParam
        get() {
            return ImageLoadParam.newBuilder()
                    .setSource(icon)
                    .setWidth(136.dp.toInt())
                    .setHeight(128.dp.toInt())
                    .build()
        }

    val playContentImageLoadParam: ImageLoadParam
        get() {
            return ImageLoadParam.newBuilder()
                    .setSource(playContentUrl)
                    .setWidthInDP(PLAY_CONTENT_WIDTH)
                    .setHeightInDP((PLAY_CONTENT_WIDTH / PLAY_CONTENT_IMAGE_RADIO).toInt())
                    .build()
        }
}
