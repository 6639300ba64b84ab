/*
 * Parses a recommendation response into user items, two available counts and a countdown, all read
 * once when the event is built.
 */
package com.obvovik.lanling.event.sollatix

import app.util.ViewUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.feature.sollatix.model.QuickSollatixUserItem
import `in`.srain.cube.request.JsonData

/**
 * Reads exactly the keys that QuickSollatixRecommendEvent reads; only the class differs.
 */
class ManRegisterSollatixRecommendEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    /**
     * Each entry in "users" becomes one QuickSollatixUserItem, in response order.
     */
    val users = ViewUtils.convertAsList(jsonData.optJson("users").toList()) {
        QuickSollatixUserItem(it)
    }
    val availableNum: Int = jsonData.optInt("availableNum")
    val videoAvailableNum: Int = jsonData.optInt("videoAvailableNum")
    val countDown: CountDown = CountDown.createFromJson(jsonData.optJson("countDown"))
}
