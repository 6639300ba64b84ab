/*
 * Models a tacit question from a response: its id, sender, text, answer options and two user
 * answers. myAnswer picks which answer belongs to the signed-in user, and otherAnswer returns the
 * remaining one.
 */
package com.obvovik.lanling.event.tacit

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.chat.TacitQuestionAnswerEvent
import app.ui.common.UserData
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class TacitQuestionEvent(requestTag: Any?, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData), Serializable {
    var answers: List<AnswerData> = jsonData.optJson("answers").toList().map { AnswerData(it) }
    var id: String = jsonData.optString("id")
    var from: String = jsonData.optString("from")
    var questionContent: String = jsonData.optString("questionContent")
    var answerOne = TacitQuestionAnswerEvent.UserAnswerInfo(jsonData.optJson("answerOne"))
    var answerTwo = TacitQuestionAnswerEvent.UserAnswerInfo(jsonData.optJson("answerTwo"))

    /**
     * 当前用户的答案；都不匹配时优先取空答案，否则取第一个
     */
    val myAnswer: TacitQuestionAnswerEvent.UserAnswerInfo
        get() {
            // This getter runs on each access, so it always compares against the current signed-in
            // user id.
            val userId = UserData.getInstance().userId
            return if (userId == answerOne.userId) answerOne
            else if (userId == answerTwo.userId) answerTwo
            else if (answerOne.isEmpty()) answerOne
            else if (answerTwo.isEmpty()) answerTwo
            else answerOne
        }

    /**
     * If myAnswer is answerOne this returns answerTwo; otherwise it returns answerOne.
     */
    val otherAnswer: TacitQuestionAnswerEvent.UserAnswerInfo
        get() = if (answerOne != myAnswer) answerOne else answerTwo

    /**
     * One selectable option, built from each element of the answers array.
     */
    class AnswerData(jsonData: JsonData) : Serializable {
        var key: String = jsonData.optString("key")
        var content: String = jsonData.optString("content")
    }
}
