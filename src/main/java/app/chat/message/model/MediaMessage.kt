package app.chat.message.model

import app.buffer.AppMessage
import app.chat.message.item.RewardInfo

/**
 * Row type 1006. loaded is mutable view state and is not parsed.
 */
class MediaMessage(message: AppMessage) : AttrsMessage(message) {
    val duration: Int = message.payload.duration
    val mediaSource: String = message.payload.getMediaSource()
    val showTip = message.shouldShowTip()

    /**
     * A missing rewardInfo still yields a RewardInfo with empty fields.
     */
    val rewardInfo = RewardInfo(attrs.optJson("rewardInfo"))

    var loaded = false

    /** View state: the audio plays by itself on its next bind; cleared once it has started. */
    var autoPlay = false

    override fun getMessageType() = 1006
}
