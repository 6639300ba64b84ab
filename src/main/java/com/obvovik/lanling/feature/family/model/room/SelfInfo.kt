package com.obvovik.lanling.feature.family.model.room

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class SelfInfo(json: JsonData) : Serializable {
    val user = User.fromJson(json.optJson("user"))
    val muteStatus = json.optString("muteStatus") == "mute"
    /**
     * Only the exact value "disable" counts as voice-banned. Anything else reads as allowed.
     */
    val banVoiceStatus = json.optString("banVoiceStatus") == "disable"
    val role = json.optString("role")
    val positionInfo = json.optString("onMicPosition")
    val position = json.optString("position")
}
