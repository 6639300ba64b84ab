/*
 * Red-packet message reading title, id and type strings from attrs and wrapping the
 * "red_packet_info" object in a RedPacketModel.
 */
package app.chat.message.model

import app.buffer.AppMessage
import com.obvovik.lanling.feature.family.model.redpacket.RedPacketModel

class RedPacketMessage(message: AppMessage) : AttrsMessage(message) {

    val title = attrs.optString("title")
    val redPacketId = attrs.optString("red_packet_id")

    val redPacketInfo: RedPacketModel

    init {
        redPacketInfo = RedPacketModel(attrs.optJson("red_packet_info"))
    }

    val redPacketType = attrs.optString("red_packet_type")

    override fun getMessageType(): Int = 1020
}
