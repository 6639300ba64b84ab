package app.push.handler

import app.profile.userinfo.VoiceInfo
import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.user.UserVoiceUpdateEvent
import `in`.srain.cube.request.JsonData

/**
 * Acknowledges first, then wraps the push's "voice" object in a VoiceInfo and posts it in a
 * UserVoiceUpdateEvent.
 */
class UserVoiceUpdateTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
  override fun onEventReceived() {
    sendReceipt()

    val data = jsonData.optJson("voice")
    val voiceInfo = VoiceInfo(data)
    UserVoiceUpdateEvent(voiceInfo).post()
  }
}
