/*
 * ChatMessage subclass that adds only message type 1025, no own fields.
 */
package app.chat.message.item

import app.buffer.AppMessage
import app.chat.message.type.ChatMessage

class SystemNoticeItem(
    message: AppMessage
) : ChatMessage(message) {

    override fun getMessageType(): Int = 1025
}
