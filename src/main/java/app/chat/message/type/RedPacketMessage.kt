/*
 * Red packet chat message, type 1019, reading title, id and type attributes plus a RedPacketModel
 * parsed from the nested red_packet_info object.
 */
package app.chat.message.type

import app.buffer.AppMessage
import com.obvovik.lanling.feature.family.model.redpacket.RedPacketModel

class RedPacketMessage(
    message: AppMessage
) : ChatMessage(message) {
    val title: String?
    val redPacketId: String?
    val redPacketType: String?
    val redPacketInfo: RedPacketModel

    init {
        title = attrs.optString("title")
        redPacketId = attrs.optString("red_packet_id")
        redPacketInfo = RedPacketModel(attrs.optJson("red_packet_info"))
        redPacketType = attrs.optString("red_packet_type")
    }

    public override fun getMessageType(): Int {
        return 1019
    }
}
