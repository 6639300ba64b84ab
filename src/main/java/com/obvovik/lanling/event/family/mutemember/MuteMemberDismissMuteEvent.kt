/*
 * Carries the JSON answer to lifting a family member's mute, with the family id and muted uid kept
 * alongside it.
 */
package com.obvovik.lanling.event.family.mutemember

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class MuteMemberDismissMuteEvent constructor(
        requestTag: Any,
        jsonData: JsonData,
        val familyId: String,
        val muteUid:String
) : BaseJsonEvent(requestTag, jsonData) {

    val success = jsonData.optBoolean("success")
}
