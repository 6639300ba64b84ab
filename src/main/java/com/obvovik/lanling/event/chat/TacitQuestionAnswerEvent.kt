/*
 * Builds an event from a JSON message whose payload carries a message id, a chat id and a list of
 * answers, each turned into a serializable record of user id, avatar and key.
 */
package com.obvovik.lanling.event.chat

import android.text.TextUtils

import com.obvovik.base.event.BaseEvent

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class TacitQuestionAnswerEvent(jsonData: JsonData) : BaseEvent(), Serializable {
    var answerUserList: List<UserAnswerInfo> = jsonData.optJson("payload").optJson("answers").asList {
        UserAnswerInfo(
            it
        )
    }

    var messageId: String? = jsonData.optJson("payload")?.optString("messageId")
    var chatId: String? = jsonData.optJson("payload")?.optString("chatId")


    class UserAnswerInfo(jsonData: JsonData) : Serializable {
        var userId: String = jsonData.optString("userId")
        var avatar: String = jsonData.optString("avatar")
        var key: String = jsonData.optString("key")

        // An answer counts as empty whenever its user id is empty, regardless of the avatar or
        // key.
        fun isEmpty(): Boolean {
            return TextUtils.isEmpty(userId)
        }
    }
}
