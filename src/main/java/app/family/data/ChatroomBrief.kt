/*
 * Reads a chatroom's name and its three identifiers from JSON, each with optString.
 */
package app.family.data

import `in`.srain.cube.request.JsonData

class ChatroomBrief(json: JsonData) {
    val name = json.optString("name")
    val chatId = json.optString("chatId")
    val imRoomId = json.optString("imRoomId")
    val chatroomId = json.optString("chatroomId")
}
