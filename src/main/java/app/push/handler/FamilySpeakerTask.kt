/*
 * Pulls the speaker object out of a family speaker push, posts it as a FamilySpeakerEvent and then
 * sends the receipt; the rest of the payload is not passed on.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.family.speaker.FamilySpeakerEvent
import `in`.srain.cube.request.JsonData

class FamilySpeakerTask(data: JsonData) : ServerPushEvent(data) {

    private val data: JsonData

    init {
        this.data = data
    }

    override fun onEventReceived() {
        val jsonData = data.optJson("speaker")
        val familySpeakerEvent = FamilySpeakerEvent(jsonData)
        familySpeakerEvent.post()
        sendReceipt()
    }
}
