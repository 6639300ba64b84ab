/*
 * Text chat message with view type 1, whose text is the message content.
 */
package app.feedback.message3

import `in`.srain.cube.request.JsonData

class TextMessage(jsonData: JsonData) : ChatMessage(jsonData) {

    val text: String = content

    override fun getViewType(): Int {
        return 1
    }
}
