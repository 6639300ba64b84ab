/*
 * Carries a lottery status response: its resultCode string and its type field, both read straight
 * from the JSON.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class NewPeopleExclusiveLotteryStatus(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {

    val resultCode = jsonData.optString("resultCode")

    /** Chest type the lottery dialog opens with. */
    val type = jsonData.optString("type")
}
