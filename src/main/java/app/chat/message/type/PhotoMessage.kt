/*
 * Photo chat message, type 1003: sizes its bubble from an ImageSpec built on the payload url, then
 * builds an image request that loads the local media path with rounded corners.
 */
package app.chat.message.type

import app.buffer.AppMessage
import app.chat.message.item.ImageBubbleSizes
import app.image.DraweeImageRequest as ImageLoadParam
import app.image2.ImageSpec

class PhotoMessage(message: AppMessage) : ChatMessage(message) {
    val text: String?
    val localImage: ImageSpec
    val localPath: String
    val width: Int
    val height: Int
    val imageParam: ImageLoadParam

    init {
        text = message.payload.url
        // The bubble size follows the spec built from the payload url, not the local file that the
        // image request later loads.
        localImage = ImageSpec(text)
        localPath = message.payload.mediaSource
        width = ImageBubbleSizes.getBubbleWidth(localImage)
        height = ImageBubbleSizes.getBubbleHeight(localImage)

        val builder = ImageLoadParam.newBuilder()
        builder.width = height
        builder.height = width
        builder.setUrl(localPath)
        builder.setCornerRadius(8f)

        imageParam = builder.build()
    }

    public override fun getMessageType(): Int {
        return 1003
    }
}
