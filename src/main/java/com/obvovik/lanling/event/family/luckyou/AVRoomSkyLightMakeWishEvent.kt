/*
 * Parses a tagged JSON response into a result string, a remaining count kept as a String, and an
 * award list. Each award item is mapped into a result-dialog entry. The result string is meant to
 * be compared with the companion constants.
 */
package com.obvovik.lanling.event.family.luckyou

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouResultDialog
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData

class AVRoomSkyLightMakeWishEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optString("result")
    val remainWishCount = jsonData.optString("remainCount")
    /**
     * Each entry stores, as its position, the index that ViewUtils passes in with the item.
     */
    val awardList = ViewUtils.mapIndexed(jsonData.optJson("awardList")) { item, position ->
            LuckYouResultDialog.SkyLightResult(
                imageUrl = item.optString("icon"),
                title =  item.optString("title"),
                desc =  item.optString("desc"),
                position = position
            )

        }

    companion object {
        const val SUCCESS = "success"
        const val NO_WISH_COUNT_AVAILABLE = "no_wish_count_available"
    }
}
