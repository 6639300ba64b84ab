/*
 * Collects the ids from chatIdList after a family message is sent; unlike the response events, it
 * has no request tag.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class FamilySendMessageFinishEvent(jsonData: JsonData) : BaseEvent() {
    val chatIds: List<Long> = jsonData.optJson("chatIdList").asList()
}
