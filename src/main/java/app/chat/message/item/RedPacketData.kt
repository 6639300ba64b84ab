package app.chat.message.item

/**
 * 家族红包
 */

data class RedPacketData constructor(
        val title:String,
        val redPacketId:String,
        val redPacketType:String = "",
        val timestamp:Long = 0L
)
