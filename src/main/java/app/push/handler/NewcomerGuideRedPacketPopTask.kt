package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.user.NewcomerGuideRedPacketPopEvent
import `in`.srain.cube.request.JsonData

/**
 * Posts the full payload in a NewcomerGuideRedPacketPopEvent, then sends the receipt; unlike the
 * open variant, this post is not sticky.
 */
class NewcomerGuideRedPacketPopTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        NewcomerGuideRedPacketPopEvent(jsonData).post()
        sendReceipt()
    }
}
