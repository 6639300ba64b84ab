/*
 * Holds one key and one value string from attrs, reported as view type 10113.
 */
package app.chat.message.received

import app.buffer.AppMessage
import app.chat.message.model.ChatMessage

class KeyValueMessage(message: AppMessage) : ChatMessage(message) {

    val key: String = attrs.optString("key")
    val value: String = attrs.optString("value")

    override fun getMessageType(): Int = 10113

}
