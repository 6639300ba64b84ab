/*
 * Holds the response to a voice upload, parsed whole into a VoiceInfo.
 */
package com.obvovik.lanling.event.user

import app.profile.userinfo.VoiceInfo
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class UserUploadVoiceEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val voiceModel: VoiceInfo = VoiceInfo(jsonData)
}
