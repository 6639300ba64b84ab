/*
 * Audio chat message, type 1013, holding payload text and a mutable played flag from attrs.
 */
package app.chat.message.type

import app.buffer.AppMessage

class AudioMessage(message: AppMessage) : ChatMessage(message) {
    val text: String? = message.payload.text
    var played: Boolean = attrs.optBoolean("played")

    public override fun getMessageType(): Int {
        return 1013
    }
}
