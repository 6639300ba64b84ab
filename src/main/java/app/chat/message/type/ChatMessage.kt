/*
 * Base for the typed chat messages, passing the AppMessage through to the model-level ChatMessage.
 */
package app.chat.message.type

import app.buffer.AppMessage

abstract class ChatMessage(
    message: AppMessage
) : app.chat.message.model.ChatMessage(message) {
    init {
        if (viewType == 0) {
            val readReceipt = message.readReceipt
        }
    }

}
