/*
 * Maps a message to its sender uid, so callers can collect sender ids for loading users.
 */
package app.chat.messages

import app.buffer.AppMessage
import io.reactivex.functions.Function

class MessageKeyMapper : Function<AppMessage, String> {
    companion object {
        val instance = MessageKeyMapper()
    }

    override fun apply(message: AppMessage): String {
        return message.senderUid
    }


}
