/*
 * Guide item whose content comes from the guestGuide object inside the payload attributes:
 * greeting and question text lists split by gender, join-family texts, a chat id, mention data and
 * a mentioned user.
 */
package app.chat.message.item

import app.buffer.AppMessage
import app.chat.message.type.ChatMessage
import app.util.ViewUtils
import com.obvovik.base.model.User

// 访客指南Item
class GuestGuideItem(
    message: AppMessage
) : ChatMessage(message) {

    override fun getMessageType(): Int = 1028

    // 指南内容
    val guestGuide = attrs.optJson("guestGuide")
    /**
     * Each list element is turned into a String with toString, so JSON numbers or objects end up
     * as their text form.
     */
    val greetManTexts: List<String> = ViewUtils.convertAsList(guestGuide.optJson("greetManText").asList<Any>()) { it: Any -> it.toString() }
    val greetWomanTexts: List<String> = ViewUtils.convertAsList(guestGuide.optJson("greetWomanText").asList<Any>()) { it: Any -> it.toString() }
    val manQuestionsTexts: List<String> = ViewUtils.convertAsList(guestGuide.optJson("manQuestionsText").asList<Any>()) { it: Any -> it.toString() }
    val womanQuestionsTexts: List<String> = ViewUtils.convertAsList(guestGuide.optJson("womanQuestionsText").asList<Any>()) { it: Any -> it.toString() }
    val chatId: String = guestGuide.optString("chatId")
    val mentionListJson = guestGuide.optJson("mentionListJson")
    val mentionedUser = User.fromJson(guestGuide.optJson("mentionedUser"))
    val manJoinFamilyText = guestGuide.optString("manJoinFamilyText")
    val womanJoinFamilyText = guestGuide.optString("womanJoinFamilyText")
}
