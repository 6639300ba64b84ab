/*
 * Parses no fields of its own and only defines three scene-type strings: family, friend and
 * chatroom.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ShareRoomResultEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    companion object {
        const val SCENES_TYPE_FAMILY = "family"
        const val SCENES_TYPE_FRIEND = "friend"
        const val SCENES_TYPE_CHATROOM = "chatroom"
    }

}
