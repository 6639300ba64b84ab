/*
 * Handles a chat room ban-user push by posting a ChatRoomBanUserPushEvent built from its JSON
 * payload, then sending a receipt.
 */
package app.chatroom.push

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.chatroom.ChatRoomBanUserPushEvent
import `in`.srain.cube.request.JsonData

class BanUserPushHandler(val data: JsonData) : ServerPushEvent(data) {

    override fun onEventReceived() {
        ChatRoomBanUserPushEvent(data).post()
        sendReceipt()
    }
}
