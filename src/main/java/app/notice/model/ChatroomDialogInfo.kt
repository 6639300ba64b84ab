/*
 * Dialog data that also carries the chatroom id read from JSON.
 */
package app.notice.model

import `in`.srain.cube.request.JsonData

class ChatroomDialogInfo(jsonData: JsonData) : DialogInfo(jsonData) {
    val chatroomId: String = jsonData.optString("chatroomId")
}
