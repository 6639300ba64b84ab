/*
 * Forwards an intimacy love-beating push as it is: the full payload goes into an
 * IntimacyLoveBeatingEvent, which is posted before the receipt is sent.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.user.IntimacyLoveBeatingEvent
import `in`.srain.cube.request.JsonData

class IntimacyLoveBeatingTask(data: JsonData) : ServerPushEvent(data) {

    private val data: JsonData

    init {
        this.data = data
    }

    override fun onEventReceived() {
        val intimacyLoveBeatingEvent = IntimacyLoveBeatingEvent(data)
        intimacyLoveBeatingEvent.post()
        sendReceipt()
    }
}
