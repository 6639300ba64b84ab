/*
 * Holds a chat message as view type 300, showing its "text" field or a built-in placeholder when
 * that field is absent.
 */
package app.chatroom.message.system

import app.lantaren.auction.model.message.LorsaFenMessageBase
import `in`.srain.cube.request.JsonData

class UnsupportedMessage(jsonData: JsonData) : LorsaFenMessageBase(jsonData) {

    val text = jsonData.optString("text", "[暂时不支持该消息]")

    override fun getViewType(): Int = 300
}
