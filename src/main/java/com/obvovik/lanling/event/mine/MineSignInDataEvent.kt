/*
 * Parses the check-in summary payload, handing the popup sub-object to CheckInInfo and each
 * checkInfoBarList element to CheckInfoBarItem.
 */
package com.obvovik.lanling.event.mine

import app.util.ViewUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.checkin.datamodel.CheckInInfo
import `in`.srain.cube.request.JsonData

class MineSignInDataEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    /**
     * Read as a string, not a number, so callers get the value as sent.
     */
    val continuousCheckInDays = jsonData.optString("continuousCheckInDays") // 连续签到天数
    val checkInReminderSwitch = jsonData.optBoolean("checkInReminderSwitch")
    val checkInPopupInfo = CheckInInfo(jsonData.optJson("checkInPopupInfo"))
    val checkInfoBarList = ViewUtils.mapJsonList(jsonData.optJson("checkInfoBarList")) { CheckInfoBarItem(it) }
}
