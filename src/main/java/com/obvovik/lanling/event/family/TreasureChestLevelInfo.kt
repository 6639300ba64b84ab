/*
 * Parses one treasure-chest level snapshot from JSON into read-only fields. It also builds image
 * requests for the current and next level icons. Each getter creates a fresh builder, so a new
 * request is made on every call.
 */
package com.obvovik.lanling.event.family

import app.context.CommonHelper
import app.image.DraweeImageRequest
import `in`.srain.cube.request.JsonData

class TreasureChestLevelInfo(val jsonData: JsonData) {
    val openStatus = jsonData.optBoolean("openStatus")
    val level = jsonData.optInt("level")
    val nextLevel = jsonData.optInt("nextLevel")
    val icon = jsonData.optString("icon")
    val speakCount = jsonData.optInt("speakCount")
    val messageCount = jsonData.optInt("messageCount")
    val familyPrestige = jsonData.optInt("familyPrestige")
    val totalCoin = jsonData.optInt("totalCoin")
    val consumeCoin = jsonData.optInt("consumeCoin")
    val receiveCoin = jsonData.optInt("receiveCoin")
    val nextLevelIcon = jsonData.optString("nextLevelIcon")



    /**
     * Sets empty-on-error first, then passes the builder, icon and the sizes 44 and 16 to
     * CommonHelper, which returns the finished request.
     */
    fun getImageLoadParam(): DraweeImageRequest {
        return DraweeImageRequest.Builder()
            .setEmptyOnError(true)
            .let {
                CommonHelper.buildFromBuilder(it, icon, 44, 16)
            }
    }

    /**
     * Same steps as getImageLoadParam, but using nextLevelIcon as the source.
     */
    fun getNextLevelimageLoadParam(): DraweeImageRequest {
        return DraweeImageRequest.Builder()
            .setEmptyOnError(true)
            .let {
                CommonHelper.buildFromBuilder(it, nextLevelIcon, 44, 16)
            }

    }
}
