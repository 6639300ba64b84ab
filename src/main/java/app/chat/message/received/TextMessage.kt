/*
 * Plain text chat message exposing the payload text under view type 1.
 */
package app.chat.message.received

import app.buffer.AppMessage
import app.chat.message.model.ChatMessage

class TextMessage(message: AppMessage) : ChatMessage(message) {

    val text = message.payload.text

    override fun getMessageType(): Int = 1

}
