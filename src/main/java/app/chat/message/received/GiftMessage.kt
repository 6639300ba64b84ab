/*
 * Received gift broadcast. It builds an HTML-coloured line in which the giver gives the receiver a
 * count of a named gift, read from the nested "gift" object. It also builds a "Lv." label from the
 * levels in attrs.
 */
package app.chat.message.received

import app.buffer.AppMessage
import app.chat.message.model.ChatMessage
import app.context.CommonHelper
import app.ui.common.UserCache

class GiftMessage(message: AppMessage) : ChatMessage(message) {

    val gift = message.payload.attrs
    val giftInfo = gift.optJson("gift")

    /**
     * Giver and receiver names come from UserCache by the uids in giftInfo. The font tags colour
     * the names and the count-and-gift part.
     */
    val description = CommonHelper.newBuilderFromString("<font color='#BFBCD2'>").apply {
        append(UserCache.INSTANCE.getUser(giftInfo.optString("fromUid")).name)
        append("</font> 送给 <font color='#BFBCD2'>")
        append(UserCache.INSTANCE.getUser(giftInfo.optString("toUid")).name)
        append("</font> <font color='#FFD95D'>")
        append(giftInfo.optString("productCount"))
        append(" 个")
        append(giftInfo.optString("name"))
        append("</font>")
    }.toString()

    val generosityLevel = gift.optInt("generosity_level")
    val charmLevel = gift.optInt("charm_level")
    val nicknameColor = gift.optString("nicknameColor")

    /**
     * A male sender shows the generosity level; any other sender shows the charm level.
     */
    val levelText: String = CommonHelper.newBuilderFromString("Lv.").run {
        if (user.isMale) {
            append(generosityLevel)
        } else {
            append(charmLevel)
        }
        }.toString()

    /**
     * The label shows when either level is positive, even if the chosen one is 0. For example, a
     * male sender with generosity 0 and charm 3 shows "Lv.0".
     */
    val showLevel: Boolean = generosityLevel > 0 || charmLevel > 0

    override fun getMessageType(): Int = 2001

}
