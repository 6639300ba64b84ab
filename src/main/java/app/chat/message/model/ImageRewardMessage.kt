/*
 * Image message whose payload URL is loaded as a 96x96 request with rounded corners, plus a
 * RewardInfo parsed from the "rewardInfo" object in attrs.
 */
package app.chat.message.model

import app.buffer.AppMessage
import app.chat.message.item.RewardInfo
import app.image.DraweeImageRequest

class ImageRewardMessage(message: AppMessage): AttrsMessage(message) {

    val url: String = message.payload.url

    val image: DraweeImageRequest = DraweeImageRequest.Builder().apply {
        setWidth(96)
        setHeight(96)
        setCornerRadius(8f)
        setSource(url)
    }.build()

    val rewardInfo = RewardInfo(attrs.optJson("rewardInfo"))

    override fun getMessageType(): Int = 1022
}
