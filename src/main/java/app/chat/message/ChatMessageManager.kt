package app.chat.message

import app.cache.MessageProcessor

/**
 * Entry to the chat message store for rows and dialogs: resend, delete and recall go through
 * [messageHandler], the one [IncomingMessageHandler] of the process.
 */
object ChatMessageManager {

    @JvmStatic
    val messageHandler: MessageProcessor
        get() = IncomingMessageHandler.instance
}
