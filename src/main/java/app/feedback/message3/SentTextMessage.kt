package app.feedback.message3

import `in`.srain.cube.request.JsonData

/**
 * Text sent by the user, view type 2; content holds the text.
 */
class SentTextMessage(jsonData: JsonData) : ChatMessage(jsonData) {

    val text: String = content

    override fun getViewType(): Int {
        return 2
    }
}
