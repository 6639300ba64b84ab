/*
 * Extracts the guard object when the push is constructed; once the push is received, it posts that
 * object in a GuardNearlyUpgradeEvent and sends the receipt.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.guard.GuardNearlyUpgradeEvent
import `in`.srain.cube.request.JsonData

class GuardNearlyUpgradeTask(jsonData: JsonData) : ServerPushEvent(jsonData) {

    private val guardInfo: JsonData?

    init {
        this.guardInfo = jsonData.optJson("guard")
    }

    override fun onEventReceived() {
        val guardNearlyUpgradeEvent = GuardNearlyUpgradeEvent(guardInfo!!)
        guardNearlyUpgradeEvent.post()
        sendReceipt()
    }
}
