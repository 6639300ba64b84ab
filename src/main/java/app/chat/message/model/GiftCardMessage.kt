/*
 * Reads a gift's display text and details from the nested "gift" object in attrs. It builds a
 * 60x60 image request for the gift's icon and parses a RewardInfo from the sibling "rewardInfo"
 * object.
 */
package app.chat.message.model

import app.buffer.AppMessage
import app.chat.message.item.RewardInfo
import app.image.DraweeImageRequest
import `in`.srain.cube.request.JsonData

class GiftCardMessage(message: AppMessage) : AttrsMessage(message) {

    val giftJsonData: JsonData = attrs.optJson("gift")
    val title: String = giftJsonData.optString("messageTitle")
    val content: String = giftJsonData.optString("messageContent")

    val icon: String = giftJsonData.optString("icon")
    val billId: String = giftJsonData.optString("billId")
    /**
     * The count stays a string and is "1" when the key is absent.
     */
    val productCount: String = giftJsonData.optString("productCount", "1")
    val name: String = giftJsonData.optString("name")

    val image: DraweeImageRequest = DraweeImageRequest.Builder().apply {
        setWidth(60)
        setHeight(60)
        setSource(icon)
    }.build()

    val rewardInfo = RewardInfo(attrs.optJson("rewardInfo"))

    override fun getMessageType(): Int = 1008
}
