/*
 * Handles a chat room welcome push by posting a ChatroomEnterWelcomeEvent built from its JSON
 * payload, then sending a receipt.
 */
package app.chatroom.push

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.chatroom.ChatroomEnterWelcomeEvent
import `in`.srain.cube.request.JsonData

class WelcomeEnterPushHandler(private val data: JsonData) : ServerPushEvent(data) {
    override fun onEventReceived() {
        ChatroomEnterWelcomeEvent(data).post()
        sendReceipt()
    }

}
