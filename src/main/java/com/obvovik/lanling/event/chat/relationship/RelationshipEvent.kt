/*
 * Parses a relationship response into a user card, chat and target ids, intimacy data and three
 * boolean flags. While constructing, it also writes the new intimacy into the cached
 * conversation's extension JSON. That write happens only when ConversationManager finds a
 * conversation for the chat id and its extra is not null.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy

import app.cache.ConversationManager
import profile.card.UserProfileCard

import `in`.srain.cube.request.JsonData

class RelationshipEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val userCard: UserProfileCard
    val chatId: String
    val toUid: String
    val intimacy: Intimacy

    val lantaRenOpen: Boolean
    val liveRoomOpen: Boolean
    val showCustomizeGreet: Boolean
    init {

        userCard = UserProfileCard(jsonData.optJson("userCard"))
        chatId = jsonData.optString("chatId")
        toUid = jsonData.optString("toUid")

        intimacy = Intimacy(jsonData.optJson("intimacy"))
        lantaRenOpen = jsonData.optBoolean("lantaRen")
        liveRoomOpen = jsonData.optBoolean("liveRoom")
        showCustomizeGreet = jsonData.optBoolean("showCustomizeGreet")

        // Runs after chatId is assigned, since both the lookup and the write depend on it.
        ConversationManager.getConversation(chatId)?.extra?.let {
                updateExt(jsonData,it, chatId)
        }
    }


    private fun updateExt(jsonData: JsonData, ori:String ,chatId:String) {

        // An empty extra starts a fresh map; otherwise the other keys, including those inside
        // singleChatInfo, are kept and only the intimacy entry is replaced.
        val info = if(ori.isNotEmpty() ) JsonData.create(ori) else JsonData.newMap()
        val singleInfo = if (info.has("singleChatInfo")) info.optJson("singleChatInfo") else JsonData.newMap()
        val item = jsonData.optJson("intimacy")

        singleInfo.put("intimacy", Intimacy(item).toJson())
        info.put("singleChatInfo",singleInfo)
        ConversationManager.runAndReload(chatId) {
            ConversationManager.updateExtension(chatId,info)
        }
    }
}
