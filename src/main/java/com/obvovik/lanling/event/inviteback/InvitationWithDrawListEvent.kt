/*
 * Unlike its sibling events, it reads strings two levels deep at data.result and extends
 * EventWithRequestTag directly.
 */
package com.obvovik.lanling.event.inviteback

import com.obvovik.base.event.EventWithRequestTag
import `in`.srain.cube.request.JsonData

class InvitationWithDrawListEvent(requestTag: Any, jsonData: JsonData) : EventWithRequestTag(requestTag) {
    val list: MutableList<String> = jsonData.optJson("data").optJson("result").asList()
}
