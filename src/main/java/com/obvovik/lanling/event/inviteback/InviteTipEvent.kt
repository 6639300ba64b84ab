/*
 * Joins each rule in the "ruleList" array with newlines into one tips string; an empty array gives
 * empty text.
 */
package com.obvovik.lanling.event.inviteback

import android.text.TextUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InviteTipEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val tips = TextUtils.join("\n", jsonData.optJson("ruleList").asList<String>())
}
