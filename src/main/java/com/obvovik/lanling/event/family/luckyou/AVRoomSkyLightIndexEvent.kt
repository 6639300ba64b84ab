/*
 * Parses a tagged JSON response into notice strings, the remaining count and coin, four URLs and a
 * notice switch. It also adds a fixed list of wish options that does not depend on the response.
 */
package com.obvovik.lanling.event.family.luckyou

import app.permission.dialog.CollectionUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class AVRoomSkyLightIndexEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
     val noticeList = jsonData.optJson("noticeList").asList<String>()
    val remainWishCount = jsonData.optInt("remainCount")
    val remainCoin = jsonData.optInt("remainCoin")
    val rank_list_url = jsonData.optString("rankListUrl")
    val award_pool_url = jsonData.optString("prizePoolUrl")
    val award_record_url = jsonData.optString("prozeRecordUrl")
    val rule_url = jsonData.optString("ruleUrl")
    val didAwardNotice = jsonData.optBoolean("noticeSwitch")
    /**
     * Always the three options 1, 10 and 100, in that order, whatever the response holds.
     */
    val optionList = CollectionUtils.toArrayList(
        Wish(1),
        Wish(10),
        Wish(100),
    )

    class Wish(val times: Int)
}
