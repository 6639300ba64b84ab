package app.chat.message.type

import app.buffer.AppMessage
import app.image.DraweeImageRequest

/**
 * Sent sticker (gif) message, row type 1021; its received partner is ImageRewardMessage (1022),
 * drawn the same way: 96x96 with 8f corners from the payload url.
 */
class GifMessageData(message: AppMessage) : ChatMessage(message) {

    val imageParam: DraweeImageRequest = DraweeImageRequest.Builder().apply {
        setWidth(96)
        setHeight(96)
        setCornerRadius(8f)
        setSource(message.payload.url)
    }.build()

    override fun getMessageType(): Int = 1021
}
