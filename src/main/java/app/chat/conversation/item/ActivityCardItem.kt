/*
 * Builds an activity card row from JSON. Name, icon and type come from the top level, while
 * corner, term and the two flags are read from the nested "payLoad" object, and messageList comes
 * from its own array.
 */
package app.chat.conversation.item

import `in`.srain.cube.request.JsonData

class ActivityCardItem(jsonData: JsonData) : ConversationItem() {
    val corner: String
    val showRedPacket: Boolean
    val term: String
    val visible: Boolean
    val messageList: List<String>
    val name: String
    val icon: String
    val type: String
    val payload: JsonData
    /**
     * Two activity cards count as the same when their message lists are equal and their red packet
     * flags match; name, icon, term and visibility are not compared.
     */
    override fun isSameItem(other: ConversationItem): Boolean {
        if (other is ActivityCardItem) {
            if (this.messageList != other.messageList) {
                return false
            }
            if (showRedPacket != other.showRedPacket) {
                return false
            }
            return true
        }
        return false
    }

    override fun getViewType(): Int {
        return 7
    }

    init {
        name = jsonData.optString("name")
        icon = jsonData.optString("icon")
        type = jsonData.optString("type")
        payload = jsonData.optJson("payLoad")
        corner = payload.optString("corner")
        showRedPacket = payload.optBoolean("showRedPacket")
        term = payload.optString("term")
        visible = payload.optBoolean("visible")
        messageList = jsonData.optJson("messageList").asList()
    }
}
