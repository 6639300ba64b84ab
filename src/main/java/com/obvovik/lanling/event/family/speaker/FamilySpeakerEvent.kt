/*
 * Carries one family speaker message, built into a FamilyMessageItem from raw JSON when the event
 * is constructed.
 */
package com.obvovik.lanling.event.family.speaker

import com.obvovik.base.event.BaseEvent
import app.family.speaker.FamilyMessageItem
import `in`.srain.cube.request.JsonData

class FamilySpeakerEvent(jsonData: JsonData) : BaseEvent() {

    val model: FamilyMessageItem = FamilyMessageItem(jsonData)

}
