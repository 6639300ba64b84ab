/*
 * List item parsed from JSON into "id" and "content" strings; it is Serializable and always
 * reports view type 0.
 */
package com.obvovik.lanling.event.words

import `in`.srain.cube.request.JsonData
import java.io.Serializable
import base.ui.list.ViewItem

class CommonWord(jsonData: JsonData) : Serializable, ViewItem {
    val id = jsonData.optString("id")
    val content = jsonData.optString("content")

    override fun getViewType(): Int {
        return 0
    }
}
