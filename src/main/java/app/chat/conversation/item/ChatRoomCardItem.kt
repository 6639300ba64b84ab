package app.chat.conversation.item

import `in`.srain.cube.request.JsonData

class ChatRoomCardItem(jsonData: JsonData) : ConversationItem() {
    val chatRoomId: String
    val messageList: List<String>
    val name: String
    val icon: String
    val type: String
    val payload: JsonData
    /**
     * Against an item of another class this returns false, and two chat room cards with a
     * different room id or message list count as different.
     */
    override fun isSameItem(other: ConversationItem): Boolean {
        if (other is ChatRoomCardItem) {
            if (this.chatRoomId != other.chatRoomId) {
                return false
            }
            if (this.messageList != other.messageList) {
                return false
            }
        }
        return other is ChatRoomCardItem
    }

    override fun getViewType(): Int {
        return 6
    }

    init {
        name = jsonData.optString("name")
        icon = jsonData.optString("icon")
        type = jsonData.optString("type")
        payload = jsonData.optJson("payload")
        chatRoomId = jsonData.optString("chatRoomId")
        // A missing messageList gives an empty list rather than failing.
        messageList = jsonData.optJson("messageList").asList()
    }
}
