package app.task

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.videocall.VideoShieldEvent
import `in`.srain.cube.request.JsonData

/**
 * Wraps the entire push payload in a VideoShieldEvent, posts it, and then acknowledges the push.
 */
class VideoShieldTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        VideoShieldEvent(jsonData).post();
        sendReceipt()
    }
}
