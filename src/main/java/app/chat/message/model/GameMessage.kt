/*
 * Message carrying only a gameId from attrs, reported as type 1018.
 */
package app.chat.message.model

import app.buffer.AppMessage

class GameMessage(message: AppMessage) : AttrsMessage(message) {

    val gameId: String = attrs.optString("gameId")

    override fun getMessageType(): Int = 1018
}
