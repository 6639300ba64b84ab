/*
 * Sticker message that only builds a 64x64 rounded image request from the payload URL, reported as
 * type 1016.
 */
package app.chat.message.model

import app.buffer.AppMessage
import app.image.DraweeImageRequest

class StickerMessage(message: AppMessage) : AttrsMessage(message) {
    val image: DraweeImageRequest = DraweeImageRequest.Builder().apply {
        setWidth(64)
        setHeight(64)
        setSource(message.payload.url)
        setCornerRadius(8f)
    }.build()

    override fun getMessageType(): Int = 1016
}
