/*
 * Fallback model showing a fixed "not supported yet" notice under view type 0.
 */
package app.chat.message.received

import app.buffer.AppMessage
import app.chat.message.model.ChatMessage

class UnsupportedMessage(message: AppMessage) : ChatMessage(message) {

    @JvmField
    val text = "暂时不支持该消息"

    override fun getMessageType(): Int = 0

}
