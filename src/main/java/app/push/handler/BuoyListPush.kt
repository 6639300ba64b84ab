/*
 * Forwards a buoy-list push as a BuoyListFloatingViewEvent carrying the raw JSON, then
 * acknowledges it with sendReceipt.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.user.BuoyListFloatingViewEvent
import `in`.srain.cube.request.JsonData

class BuoyListPush(val jsonData: JsonData):ServerPushEvent(jsonData) {

    override fun onEventReceived() {
        BuoyListFloatingViewEvent(jsonData).post()
        sendReceipt()
    }
}
