/*
 * Received text line laid out as level-badge padding, then the sender's name, then the content.
 * The content is the payload text converted by LinkTextHelper.
 */
package app.chat.message.received

import android.text.SpannableStringBuilder
import app.buffer.AppMessage
import app.chat.message.model.ChatMessage
import app.context.CommonHelper
import app.media.LinkTextHelper

class LevelTextMessage(message: AppMessage) : ChatMessage(message) {

    @JvmField val content = LinkTextHelper.toSpannable(message.payload.text, 0)

    val levelInfo = message.payload.attrs
    val generosityLevel = levelInfo.optInt("generosity_level")
    val charmLevel = levelInfo.optInt("charm_level")

    val nicknameColor = levelInfo.optString("nicknameColor")

    val levelText: String = CommonHelper.newBuilderFromString("Lv.").run {
        if (user.isMale) {
            append(generosityLevel)
        } else {
            append(charmLevel)
        }
    }.toString()
    val showLevel = generosityLevel > 0 || charmLevel > 0

    var levelLength: Int = 0

    val spannable: SpannableStringBuilder = SpannableStringBuilder().run {
        // 等级
        if (generosityLevel > 0 || charmLevel > 0) {
            // Padding scales with label length. For "Lv.12" (5 chars), 5*1.7=8.5 truncates to 8,
            // and 0..8 appends 9 spaces, with one more space added after the loop.
            val spaceCount: Int = (levelText.length * 1.7).toInt()

            for (i in 0..spaceCount) {
                append(" ")
            }
        }

        append(" ")

        // levelLength is where the name begins, after all padding. It is only set while spannable
        // is built.
        levelLength = length

        append("${user.name}：")

        append(content)

        this
    }

    override fun getMessageType(): Int = 2000

}
