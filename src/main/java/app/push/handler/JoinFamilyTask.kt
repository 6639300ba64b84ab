/*
 * On a family-join push, posts the whole payload as a JoinFamilySuccessEvent and then sends the
 * receipt.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.family.JoinFamilySuccessEvent
import `in`.srain.cube.request.JsonData

class JoinFamilyTask(data: JsonData) : ServerPushEvent(data) {

    private val data: JsonData

    init {
        this.data = data
    }

    override fun onEventReceived() {
        JoinFamilySuccessEvent(data).post()
        sendReceipt()
    }
}
