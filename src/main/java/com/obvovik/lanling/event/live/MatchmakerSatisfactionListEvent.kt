/*
 * Event that turns its whole response JSON into one MatchmakerSatisfaction when constructed, with
 * keys shaped like the sample in the class comment.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 *{
"custom": "other",
"unSatisfactionMessage": [
"不会打招呼",
"有开车迹象"
],
"satisfactionMessage": [],
"satisfaction": false
}
 **/
class MatchmakerSatisfactionListEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {
    val matchmakerSatisfaction: MatchmakerSatisfaction = MatchmakerSatisfaction(jsonData)
}
