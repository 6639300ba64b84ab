/*
 * Media chat message, type 1005, taking fileSize from the payload duration field and the path from
 * mediaSource.
 */
package app.chat.message.type

import app.buffer.AppMessage

class MediaMessage(message: AppMessage) : ChatMessage(message) {
    val fileSize: Int
    val localPath: String

    init {
        fileSize = message.payload.duration
        localPath = message.payload.mediaSource
    }

    public override fun getMessageType(): Int {
        return 1005
    }
}
