package im.send

import app.buffer.AppMessage
import app.buffer.MessagePayload
import app.cache.ConversationCache
import app.chat.message.item.RedPacketData
import app.im.log.ChatToken
import app.im.sendrequest.PendingMessageRequest
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * Builds one outgoing chat message (payload type, text, files, mentions, gift, call signal, ...)
 * for a conversation and hands it to the send pipeline as a [PendingMessageRequest]. Payload
 * types: 1000 text, 1001 image, 1002 audio, 1003 gift, 1004 call signal, 1005 video, 1006 dice,
 * 1007 sticker (gif), 1010 red packet.
 */
class MessageSendBuilder private constructor(
    val chatToken: ChatToken,
    /** Where the send started (screen / source label), logged with the request. */
    val fromType: String?
) {

    companion object {
        const val TYPE_TEXT = 1000
        const val TYPE_GIFT = 1003
        const val TYPE_DICE = 1006
        const val TYPE_STICKER = 1007
        const val TYPE_RED_PACKET = 1010

        /** Room of the chatroom the user entered last; its messages are sent as room messages. */
        @JvmStatic
        var roomInfo: Any? = null

        @JvmStatic
        fun create(chatToken: ChatToken, fromType: String?): MessageSendBuilder = MessageSendBuilder(chatToken, fromType)
    }

    var messageType: Int = TYPE_TEXT

    /** Same as [messageType]. */
    var type: Int
        get() = messageType
        set(value) {
            messageType = value
        }

    var content: String? = null

    /** Same as [content]. */
    var text: String?
        get() = content
        set(value) {
            content = value
        }

    var filePath: String? = null
    var localFilePaths: List<String> = emptyList()
    var duration: Int = 0
    var thumbnailInfo: Any? = null
    /** The local media (e.g. a picked video) the message shows until it is uploaded. */
    var localPicture: Any? = null
    /** Mentions everyone (the @all tag). */
    var silent: Boolean = false
    var isLiveRoom: Boolean = false
    var gameId: String? = null
    var callType: String? = null
    var callDuration: Long = 0
    var callParams: Any? = null

    private var mentionUsers: Set<User> = emptySet()
    private val attrs = LinkedHashMap<String, Any?>()
    private var url: String? = null

    fun withUsers(users: Set<User>): MessageSendBuilder = apply { mentionUsers = users }

    fun setMentionUsers(users: Set<User>): MessageSendBuilder = withUsers(users)

    fun withGiftJson(gift: JsonData): MessageSendBuilder = apply {
        messageType = TYPE_GIFT
        attrs["gift"] = gift
    }

    fun withRedPacket(redPacket: RedPacketData): MessageSendBuilder = apply {
        messageType = TYPE_RED_PACKET
        attrs["title"] = redPacket.title
        attrs["red_packet_id"] = redPacket.redPacketId // the names the red-packet messages read
        attrs["red_packet_type"] = redPacket.redPacketType
        attrs["timestamp"] = redPacket.timestamp
    }

    /** A sticker already on the server. */
    fun withRemoteUrl(remoteUrl: String?): MessageSendBuilder = apply {
        messageType = TYPE_STICKER
        url = remoteUrl
    }

    /** A dice throw showing [point] (its text, which the dice holders read). */
    fun withPlayed(point: Int): MessageSendBuilder = apply {
        messageType = TYPE_DICE
        content = point.toString()
    }

    fun setDicePoint(point: Int): MessageSendBuilder = withPlayed(point)

    /** Sends one message per local file (images picked together), or the single message. */
    fun sendFiles() {
        if (localFilePaths.isEmpty()) {
            send()
            return
        }
        for (path in localFilePaths) {
            enqueue(buildPayload(path))
        }
    }

    /** Sends the message to this builder's conversation (a room when entered as one). */
    fun sendToFriends() = send()

    fun send() = enqueue(buildPayload(filePath))

    /** The message as it is shown locally before the server accepts it. */
    fun buildMessage(): AppMessage = newMessage(buildPayload(filePath))

    private fun buildPayload(path: String?): MessagePayload {
        val payload = MessagePayload(messageType)
        payload.text = content
        payload.filePath = path
        payload.url = url
        payload.duration = if (messageType == 1004) callDuration.toInt() else duration
        payload.mentionAll = silent
        payload.mentionList = mentionUsers
        val a = JsonData.newMap().also { payload.attrs = it } // the payload's own attrs (getAttrs gives a copy)
        for ((key, value) in attrs) {
            a.put(key, value)
        }
        gameId?.let { a.put("gameId", it) }
        thumbnailInfo?.let { a.put("thumbnailInfo", it) }
        if (callType != null) {
            a.put("type", callType)
            a.put("callDuration", callDuration)
            callParams?.let { a.put("callParams", it) }
        }
        // getAttrs() hands out a copy, so the filled map is set back on the payload
        payload.attrs = a
        return payload
    }

    private fun newMessage(payload: MessagePayload): AppMessage {
        val message = AppMessage(chatToken, payload)
        val conversationType = chatToken.chatId?.let { ConversationCache.instance.getUniqueById(it)?.conversationType }
        message.chatroom = isLiveRoom || "CHATROOM" == conversationType || "LIVEROOM" == conversationType
        return message
    }

    private fun enqueue(payload: MessagePayload) {
        val request = PendingMessageRequest(newMessage(payload))
        request.fromType = fromType ?: ""
        request.send()
    }
}
