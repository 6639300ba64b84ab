/*
 * Fallback message with view type -1, keeping the content as it is in rawContent.
 */
package app.feedback.message3

import `in`.srain.cube.request.JsonData

class UnknownMessage(jsonData: JsonData) : ChatMessage(jsonData) {

    val rawContent: String = content

    override fun getViewType(): Int {
        return -1
    }

}
