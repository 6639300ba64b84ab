/*
 * Turns a feedback-submit response into chat message objects. The "list" array is parsed once, at
 * construction. Each item becomes a received or sent variant, chosen by its isFromOfficial flag
 * and its type.
 */
package com.obvovik.lanling.event.feedback.message

import com.obvovik.base.event.BaseJsonEvent
import app.feedback.message3.ChatMessage
import app.feedback.message3.ImageMessage
import app.feedback.message3.TextMessage
import app.feedback.message3.SentImageMessage
import app.feedback.message3.SentTextMessage
import app.feedback.message3.UnknownMessage
import app.base.common.utils.JsonUtil
import `in`.srain.cube.request.JsonData

class FeedbackMessageSubmitEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val messages: MutableList<ChatMessage> = parseMessages(jsonData.optJson("list"))

    companion object {
        /** Parses a feedback message list; the feedback message list data pages use it too. */
        fun parseMessages(list: JsonData): MutableList<ChatMessage> =
        JsonUtil.convertToList(list) { item ->
            val isFromOfficial = item.optBoolean("isFromOfficial")
            // Official items map to the received message classes and all others map to the Sent*
            // classes. For example, {isFromOfficial:false, type:"image"} yields a
            // SentImageMessage.
            val result = if (isFromOfficial) {
                // Any type other than "text" or "image" falls back to UnknownMessage, in this
                // branch and in the one below.
                when (item.optString("type")) {
                    "text" -> TextMessage(item)
                    "image" -> ImageMessage(item)
                    else -> UnknownMessage(item)
                }
            } else {
                when (item.optString("type")) {
                    "text" -> {
                        SentTextMessage(item)
                    }
                    "image" -> {
                        SentImageMessage(item)
                    }
                    else -> {
                        UnknownMessage(item)
                    }
                }
            }
            // The cast gives both branches one common type, so convertToList produces a list of
            // ChatMessage.
            result as ChatMessage
        }.toMutableList()
    }


}
