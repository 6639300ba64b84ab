/*
 * Carries a welcome push whose entire payload is parsed as FamilyMemberData when the event is
 * built.
 */
package com.obvovik.lanling.event.chatroom

import com.obvovik.base.event.BaseEvent

import app.family.data.FamilyMemberData

import `in`.srain.cube.request.JsonData

class ChatroomEnterWelcomeEvent(jsonData: JsonData) : BaseEvent() {
    val model = FamilyMemberData(jsonData)
}
