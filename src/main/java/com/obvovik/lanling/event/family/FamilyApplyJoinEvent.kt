/*
 * Parses a family join request reply, and for a successful guest also saves the returned chat into
 * ConversationManager while the event is being constructed.
 */
package com.obvovik.lanling.event.family

import app.cache.ConversationManager

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole

import `in`.srain.cube.request.JsonData

class FamilyApplyJoinEvent(requestTag: Any, jsonData: JsonData, val role: FamilyRole)
    : BaseJsonEvent(requestTag, jsonData) {

    val result = jsonData.optBoolean("result")
    val chatId = jsonData.optString("chatId")
    val chatInfo = jsonData.optJson("chatInfo")
    val joinFamilyStatus = jsonData.optBoolean("joinFamilyStatus")

    /**
     * Runs after the properties above, so chatInfo is already parsed here, and every successful
     * guest event saves the chat again.
     */
    init {
        if (result && role.isGuest()) {
            ConversationManager.instance.saveChats(listOf(chatInfo))
        }
    }

}
