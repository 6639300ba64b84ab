/*
 * Builds a room message from the fields set on this builder and sends it as JSON over the RTM
 * channel. buildMessage first writes the current user's VIP info, generosity level, charm level
 * and nickname color into payload. It then chooses the message shape by type, and for "system"
 * also by subType. Any type or subtype it does not handle yields AVRoomMessage.DEFAULT. send
 * builds the message and sends it only when the dispatcher's engine is present.
 */
package app.room.data

import app.av.call.agora.AVEventDispatcher
import app.av.room.agora.SendMessageCallback
import app.call.model.room.AVRoomMessage
import app.chat.message.item.RedPacketData
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData
import io.agora.rtm.SendMessageOptions

class RtmMessageBuilder {

    /**
     * Becomes the message text for the text, red packet, warning and most system messages.
     */
    var extra: String = ""
    /**
     * Used only as targetUid for "action" messages, never as the message text.
     */
    var text: String = ""
    var mentionList: JsonData = JsonData.newMap()
    var payload: JsonData = JsonData.newMap()
    var type: String = ""
    var subType: String = ""
    var redPacket: RedPacketData? = null

    companion object {

        @JvmStatic
        fun create(): RtmMessageBuilder = RtmMessageBuilder()
    }

    fun buildMessage() : AVRoomMessage {

        // These four user fields go into payload on every build, even for types that never attach
        // payload, such as "warning".
        payload.put("vipInfo", UserExtra.getInstance().vipInfo?.toJson())
        payload.put("generosityLevel", UserExtra.getInstance().generosityLevel)
        payload.put("charmLevel", UserExtra.getInstance().charmLevel)
        payload.put("nicknameColor", UserExtra.getInstance().nicknameColor)

        return when (type) {
            "text" -> {
                // The mention list is attached both as the mentionUsers field and inside the
                // attributes.
                payload.put("mentionList", mentionList)
                AVRoomMessage.create().apply {
                    type = this@RtmMessageBuilder.type
                    text = extra
                    mentionUsers = mentionList
                    withAttrs(payload)
                }
            }
            "red_paper" -> {
                // If redPacket is null, these three values are put as null.
                payload.put("title", redPacket?.title)
                payload.put("red_packet_id", redPacket?.redPacketId)
                payload.put("red_packet_type", redPacket?.redPacketType)
                AVRoomMessage.create().apply {
                    type = this@RtmMessageBuilder.type
                    text = extra
                    withAttrs(payload)
                }
            }
            "warning" -> AVRoomMessage.create().apply {
                type = this@RtmMessageBuilder.type
                text = extra
            }
            "system" -> when (subType) {
                "congratulation",
                "roomAnnouncement",
                "pity",
                "gift",
                "html" -> AVRoomMessage.create().apply {
                    type = this@RtmMessageBuilder.type
                    subtype = this@RtmMessageBuilder.subType
                    text = extra
                }
                "emoji" -> AVRoomMessage.create().apply {
                    type = this@RtmMessageBuilder.type
                    subtype = this@RtmMessageBuilder.subType
                    text = extra
                    withAttrs(payload)
                }
                "welcome" -> AVRoomMessage.create().apply {
                    type = this@RtmMessageBuilder.type
                    subtype = this@RtmMessageBuilder.subType
                    withAttrs(payload)
                }
                else -> AVRoomMessage.DEFAULT
            }
            "action" -> {
                AVRoomMessage.create().apply {
                    type = this@RtmMessageBuilder.type
                    subtype = this@RtmMessageBuilder.subType
                    targetUid = this@RtmMessageBuilder.text
                    withAttrs(payload)
                }
            }
            else -> AVRoomMessage.DEFAULT

        }
    }

    // 将数据传递给RTM
    fun send() {
        // The message is built before the engine is checked, so payload is filled even when
        // nothing is sent.
        val rtmMessage = buildMessage()
        val instance = AVEventDispatcher
        val engine = instance.engine
        // When the engine is null, nothing is sent and no callback runs.
        engine?.apply {
            val message = rtmClient?.createMessage()
            // The whole message is sent as its JSON string in the RTM text.
            message?.text = rtmMessage.toJson().toString()

            val sendOption = SendMessageOptions()
            // Historical messaging is enabled for each message sent here.
            sendOption.enableHistoricalMessaging = true
            // The callback is given both the engine and the built message.
            rtmChannel?.sendMessage(message, sendOption, SendMessageCallback(this, rtmMessage))
        }
    }
}
