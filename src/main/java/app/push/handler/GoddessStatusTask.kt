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
        // Sticky, so a Mine tab first shown after the push (one sent at her sign-in) still sees it.
        event.postSticky()
        sendReceipt()
    }
}
