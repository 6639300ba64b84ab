package app.chat.message.model

import app.buffer.AppMessage
import app.chat.message.item.RewardInfo
import app.chat.message.item.ImageBubbleSizes
import app.image.DraweeImageRequest
import app.image2.ImageSpec

/**
 * Row type 1004. The bubble size is derived from the ImageSpec parsed out of the URL.
 */
class PictureMessage(message: AppMessage) : AttrsMessage(message) {

    val url: String = message.payload.url

    val imageSpec: ImageSpec = ImageSpec(url)

    // ImageSpec's ratio is width / height, for which ImageBubbleSizes.getBubbleWidth gives the
    // bubble's height and getBubbleHeight its width (the other message rows use them so too).
    val bubbleHeight = ImageBubbleSizes.getBubbleWidth(imageSpec)

    val bubbleWidth = ImageBubbleSizes.getBubbleHeight(imageSpec)

    val image: DraweeImageRequest = DraweeImageRequest.Builder().apply {
        setWidth(bubbleWidth)
        setHeight(bubbleHeight)
        setCornerRadius(8f)
        setSource(url)
    }.build()

    /** The reward shown under the picture; a missing rewardInfo still yields one with empty fields. */
    val rewardInfo = RewardInfo(attrs.optJson("rewardInfo"))

    override fun getMessageType(): Int = 1004

}
