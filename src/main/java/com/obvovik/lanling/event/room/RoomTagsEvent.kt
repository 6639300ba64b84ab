/*
 * Maps each element of the response's "tag" array into a RoomTag list row. Each row holds desc and
 * name text, both read once at construction, and a selection flag that starts false. The companion
 * constants are tag strings that callers can compare against, and the class itself never reads
 * them.
 */
package com.obvovik.lanling.event.room

import app.util.ViewUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class RoomTagsEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val tags = ViewUtils.mapTo(jsonData.optJson("tag")) { RoomTag(it) }

    class RoomTag(jsonData: JsonData) : ViewItem {

        companion object {
            const val LIVE_TAG_SINGLE = "LIVE_TAG_SINGLE"
            const val ROOM_TAG_FRIEND = "ROOM_TAG_FRIEND"
            const val ROOM_TAG_DATING = "ROOM_TAG_TALK"
            const val ROOM_TAG_AUCTION = "ROOM_TAG_AUCTION"
        }

        override fun getViewType(): Int =
            0

        val desc = jsonData.optString("desc")
        val name = jsonData.optString("name")
        /**
         * This flag is not read from JSON and is the row's only mutable field, so callers must set
         * it.
         */
        var isSelected = false
    }
}
