/*
 * Maps each entry of the response's "list" through ViewUtils.mapTo into a DownSetUser, a list row
 * that wraps one parsed User.
 */
package com.obvovik.lanling.event.room

import app.util.ViewUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class RoomDownSetUsersEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val list = ViewUtils.mapTo(jsonData.optJson("list")) { DownSetUser(it) }

    class DownSetUser(jsonData: JsonData) : ViewItem {

        /**
         * Every row returns view type 0, so all rows share one type.
         */
        override fun getViewType(): Int =
            0

        val user = User.fromJson(jsonData)
    }
}
