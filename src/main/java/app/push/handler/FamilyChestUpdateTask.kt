/*
 * Reads the integer coin field from a family chest push and posts it as a FamilyChestUpdateEvent,
 * passing nothing else from the payload.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.family.FamilyChestUpdateEvent
import `in`.srain.cube.request.JsonData

class FamilyChestUpdateTask(data: JsonData) : ServerPushEvent(data) {

    private val data: JsonData

    init {
        this.data = data
    }

    override fun onEventReceived() {
        val coint = data.optInt("coin")
        FamilyChestUpdateEvent(coint).post()
    }
}
