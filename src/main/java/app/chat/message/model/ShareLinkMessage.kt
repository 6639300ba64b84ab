/*
 * Shared-link message whose icon, title, join text, room id and share way are read from the
 * "shareMsgInfo" object in attrs.
 */
package app.chat.message.model

import app.buffer.AppMessage
import `in`.srain.cube.request.JsonData

class ShareLinkMessage(message: AppMessage) : AttrsMessage(message) {

    val shareInfo: JsonData = attrs.optJson("shareMsgInfo")
    val icon = shareInfo.optString("icon")
    val title = shareInfo.optString("title")
    val joinMsg = shareInfo.optString("joinMsg")
    val roomId = shareInfo.optString("roomId")
    val shareWay = shareInfo.optString("shareWay")

    override fun getMessageType(): Int = 1024

}
