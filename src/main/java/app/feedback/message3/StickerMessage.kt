package app.feedback.message3

import `in`.srain.cube.request.JsonData

/**
 * Sticker message, view type 2; content holds the sticker value.
 */
class StickerMessage(jsonData: JsonData) : ChatMessage(jsonData) {

    val sticker: String = content

    override fun getViewType(): Int {
        return 2
    }
}
