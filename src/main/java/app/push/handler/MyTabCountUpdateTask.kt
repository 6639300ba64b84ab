package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.user.MyTabCountUpdateEvent
import `in`.srain.cube.request.JsonData

/**
 * Wraps the whole push payload in a MyTabCountUpdateEvent and posts it; the receipt is sent only
 * after posting.
 */
class MyTabCountUpdateTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        val data = MyTabCountUpdateEvent(jsonData)
        data.post();
        sendReceipt()
    }
}
