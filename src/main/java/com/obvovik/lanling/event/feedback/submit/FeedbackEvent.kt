/*
 * Builds FeedbackPostItem objects from a response's "list" array, filtering and reshaping the JSON
 * items before wrapping them.
 */
package com.obvovik.lanling.event.feedback.submit

import com.obvovik.base.event.BaseJsonEvent
import app.feedback.item.FeedbackPostItem
import app.base.common.utils.JsonUtil
import `in`.srain.cube.request.JsonData

class FeedbackEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    // Only text items are kept; their "object" value is copied into "text"
    val list = JsonUtil.convertToList(jsonData.optJson("list")) { itemData -> itemData }.run {
        ArrayList<JsonData>().apply {
            for (itemData in this@run) {
                // The match is an exact string comparison, so a type such as "Text" is dropped.
                if (itemData.optString("type") == "text") {
                    add(itemData)
                }
            }
        }
    }.map {
        it.apply {
            put("text", this.optString("object"))
        }.run {
            // Each item is wrapped only after "text" is set, so FeedbackPostItem receives the
            // copied value.
            FeedbackPostItem(this)
        }
    }
}
