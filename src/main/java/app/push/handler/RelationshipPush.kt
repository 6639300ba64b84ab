/*
 * Posts a RelationshipEvent with a fresh Any() tag and the pushed JSON, then sends the receipt.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.chat.relationship.RelationshipEvent
import `in`.srain.cube.request.JsonData

class RelationshipPush(val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        RelationshipEvent(Any(), jsonData).post()
        sendReceipt()
    }
}
