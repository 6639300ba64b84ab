package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.user.NewcomerGuideOpenRedPacketPopEvent
import `in`.srain.cube.request.JsonData

/**
 * Posts a sticky NewcomerGuideOpenRedPacketPopEvent without reading the payload, then acknowledges
 * the push.
 */
class NewcomerGuideOpenRedPacketPopTask(jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        NewcomerGuideOpenRedPacketPopEvent().postSticky()
        sendReceipt()
    }
}
