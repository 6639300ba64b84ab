/*
 * Game chat message, type 1017, carrying only the gameId attribute read at construction.
 */
package app.chat.message.type

import app.buffer.AppMessage

class GameMessage(message: AppMessage) : ChatMessage(message) {
    val gameId: String

    init {
        gameId = attrs.optString("gameId")
    }

    public override fun getMessageType(): Int {
        return 1017
    }
}
