/*
 * Wraps a JSON response whose ranking entry sits under "userBoard", reading the user, count, rank
 * and icon URL from it once, at construction. It also offers two image requests: a circular
 * 40-size avatar for the user with a 2dp border, built eagerly, and an icon request built on each
 * call. timeType is kept exactly as the caller passed it.
 */
package com.obvovik.lanling.event.room

import app.context.CommonHelper
import app.image.DraweeImageRequest
import app.image.UserAvatarRequest
import app.util.ViewUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

class RoomCurrentRankEvent(
    requestTag: Any,
    jsonData: JsonData,
    val timeType: String
) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Every later field reads from this object, so it must stay declared first, because Kotlin
     * runs property initialisers in declaration order.
     */
    val userBoard = jsonData.optJson("userBoard")
    val user = User.fromJson(userBoard)
    val count = userBoard.optString("count")
    val rank = userBoard.optString("rank")
    val iconUrl = userBoard.optString("iconUrl")
    // Avatar of the ranked user with a 2dp coloured border
    val loadParam = UserAvatarRequest.Builder().apply { setUserCircle(user, 40); borderColor = ViewUtils.getColor(R.color.moment_publish_warning_background); borderWidth = ViewUtils.dpToPx(2).toInt() }.build()

    /**
     * Builds a new request on each call from iconUrl, with size 40 and radius 16, on a builder
     * with emptyOnError set to true.
     */
    fun getImageLoadParamWithName(): DraweeImageRequest {
        val imageSize = 40
        val radius = 16
        return CommonHelper.buildFromBuilder(DraweeImageRequest.Builder().apply {
            emptyOnError = true
        }, iconUrl, imageSize, radius)
    }
}
