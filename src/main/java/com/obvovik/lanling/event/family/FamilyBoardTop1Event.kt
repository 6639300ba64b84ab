/*
 * Parses a top-one board reply into a FamilyBoardItem, an activity item, the owner user, and
 * banner and guide flags and texts.
 */
package com.obvovik.lanling.event.family

import app.activity.model.CommonActivityItem

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.model.FamilyBoardItem

import `in`.srain.cube.request.JsonData

class FamilyBoardTop1Event constructor(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Uses the whole response as the item's data, with index -1 and board type girl, unlike the
     * list event, which builds one item per element.
     */
    val familyBoardInfo = FamilyBoardItem(-1, jsonData, "girl")
    val showOpenLuckBanner = jsonData.optBoolean("showOpenLuckBanner")
    val luckYouActivity = CommonActivityItem(jsonData.optJson("activityVO"))
    val shaikhUser = User.fromJson(jsonData.optJson("owner"))
    val showLeadYouJoinFamily = jsonData.optBoolean("guestGuide")
    val firstRemarkText = jsonData.optString("firstRemarkText")
    val applicationStatus = jsonData.optBoolean("applicationStatus")
}
