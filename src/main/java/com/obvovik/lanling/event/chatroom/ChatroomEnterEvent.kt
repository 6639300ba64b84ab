/*
 * Carries a chatroom enter response; the whole payload, not a sub-object, is parsed into
 * FamilyRoomData at construction.
 */
package com.obvovik.lanling.event.chatroom

import com.obvovik.base.event.BaseJsonEvent

import app.family.data.FamilyRoomData

import `in`.srain.cube.request.JsonData

class ChatroomEnterEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val chatroomEnterModel = FamilyRoomData(jsonData)
}
