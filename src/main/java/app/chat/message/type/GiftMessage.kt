/*
 * Gift chat message, type 1007: reads a nested gift object from attrs, copies its display fields,
 * and prepares a 60 by 60 image request for the gift icon URL.
 */
package app.chat.message.type

import app.buffer.AppMessage
import app.image.DraweeImageRequest as ImageLoadParam
import `in`.srain.cube.request.JsonData

class GiftMessage(message: AppMessage) : ChatMessage(message) {
    val gift: JsonData
    val title: String
    val content: String
    val count: String
    val name: String
    val icon: String
    val imageParam: ImageLoadParam

    init {
        gift = attrs.optJson("gift")
        title = gift.optString("messageTitle")
        content = gift.optString("messageContent")
        // The count is kept as a string and defaults to "1" when productCount is absent.
        count = gift.optString("productCount", "1")
        name = gift.optString("name")
        icon = gift.optString("icon")
        val builder = ImageLoadParam.newBuilder()
        builder.setWidth(60)
        builder.setHeight(60)
        builder.setUrl(icon)
        imageParam = builder.build()
    }

    public override fun getMessageType(): Int {
        return 1007
    }
}
