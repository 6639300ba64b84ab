/*
 * Base for chat messages: reads the JSON fields all messages share, keeping the "object" value as
 * content for each subclass to read its own way.
 */
package app.feedback.message3

import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

abstract class ChatMessage(jsonData: JsonData) : ViewItem {

    val messageId: String = jsonData.optString("messageId")
    val fid: String = jsonData.optString("fid")
    val type: String = jsonData.optString("type")
    val content: String = jsonData.optString("object")

    init {
        // Read but not kept
        jsonData.optBoolean("isFromOfficial")
    }
}
