/*
 * Turns the JSON list of strings into ChatAutoFillItem entries. Each entry is paired with its
 * zero-based index in that list.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.chat.model.ChatAutoFillItem
import `in`.srain.cube.request.JsonData

class AutoFillTextEvent(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {
    val autoFillTextList = jsonData.optJson("list").asList<String>().mapIndexed { position, itemData -> ChatAutoFillItem(position, itemData) }
}
