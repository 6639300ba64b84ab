package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.goddess.GoddessStatusEvent
import `in`.srain.cube.request.JsonData

/**
 * Posts the "goddessInfo" object of the push as a goddess status event.
 */
class GoddessStatusTask(jsonData: JsonData) : ServerPushEvent(jsonData) {

    private val goddessInfo: JsonData?

    init {
        this.goddessInfo = jsonData.optJson("goddessInfo")
    }

    override fun onEventReceived() {
        // Throws if the stored value is null, before the receipt is sent.
        val event = GoddessStatusEvent(goddessInfo!!)
        event.post()
        sendReceipt()
    }
}
