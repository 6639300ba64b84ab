/*
 * Item holding a UserProfileCard built from the userCard object in the payload attributes,
 * rendered with view type 12.
 */
package app.chat.message.item

import app.buffer.AppMessage
import profile.card.UserProfileCard

class UserCardItem(
    message: AppMessage
) : BaseChatItem(message) {

    // 展示用户资料卡
    val userCard: UserProfileCard

    init {
        val json = attrs.optJson("userCard")
        userCard = UserProfileCard(json)
    }

    override fun getViewType(): Int {
        return 12
    }

}
