/*
 * Wraps a response and keeps only its messageId, and is Serializable like TacitQuestionEvent.
 */
package com.obvovik.lanling.event.tacit

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class TacitBlackAnswerEvent(requestTag: Any?, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData), Serializable {
    var messageId: String = jsonData.optString("messageId")
}
