/*
 * Reads a check result from JSON: a where string, a pass flag, and dialog content built from the
 * showDialog object.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.chat.model.intimacy.DialogContent

import `in`.srain.cube.request.JsonData

class CheckIntimacyEvent(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {
    val where = jsonData.optString("where")
    val pass = jsonData.optBoolean("pass")

    val dialog = DialogContent(jsonData.optJson("showDialog"))
}
