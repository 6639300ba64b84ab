/*
 * Voice message carrying the payload text and a mutable played flag seeded from attrs.
 */
package app.chat.message.model

import app.buffer.AppMessage

class VoiceMessage(message: AppMessage) : AttrsMessage(message) {
    val text = message.payload.text

    var played = attrs.optBoolean("played")

    override fun getMessageType(): Int = 1014

}
