/*
 * Reads a voice clip's URL, duration and verify status from JSON.
 */
package app.profile.userinfo

import `in`.srain.cube.request.JsonData

class VoiceInfo(json: JsonData) {
    val voiceUrl = json.optString("voiceUrl")
    val voiceDuration = json.optInt("voiceDuration")
    val verifyStatus = json.optString("verifyStatus")
}
