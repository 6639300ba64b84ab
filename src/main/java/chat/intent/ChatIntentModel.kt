/*
 * Holds what a chat screen is opened with: chat token, title, the other user, conversation type
 * and extra data, mute state and display strings. fromConversation fills it from a
 * ConversationEntity. Fields it does not set, such as chatLabel, emptyText and fromType, keep
 * their defaults. chatToken is lateinit, so reading it before assignment, including in toString,
 * throws UninitializedPropertyAccessException.
 */
package chat.intent

import android.text.TextUtils
import app.db.entity.ConversationEntity
import app.ui.common.UserCache
import app.im.log.ChatToken
import app.cache.ConversationManager
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class ChatIntentModel {
    lateinit var chatToken: ChatToken

    @JvmField
    var chatTitle: String? = null
    @JvmField
    var chatLabel: String? = null
    @JvmField
    var user: User? = null
    @JvmField
    var conversationType: String? = null
    @JvmField
    var conversationData: JsonData? = null
    @JvmField
    var isMuted = false
    @JvmField
    var emptyText: String = ""
    /** Where the chat was opened from ("chat", "userInfo", ...), sent along with messages and calls. */
    @JvmField
    var fromType: String = ""

    /**
     * True only for the exact string FAMILY. A null conversationType gives false.
     */
    val isFamilyType: Boolean
        get() = TextUtils.equals(conversationType, "FAMILY")

    override fun toString(): String {
        return "ChatIntentModel{" +
                "chatToken=" + chatToken + ", " +
                "mChatTitle=\'" + chatTitle + '\''.toString() + ", " +
                "mUser=" + user + ", " +
                "mConversationType=\'" + conversationType + '\''.toString() + '}'.toString()
    }

    companion object {
        @JvmStatic
        fun fromConversation(conversation: ConversationEntity): ChatIntentModel {
            val model = ChatIntentModel()
            model.chatToken = ChatToken.create(conversation.chatId)
            model.user = UserCache.INSTANCE.getUser(conversation.toUid)
            model.conversationData = conversation.parseExtra()
            val manager = ConversationManager.instance
            // For a duplicate open chat the title is the user's remark, which is null when
            // UserCache has no user for toUid. Otherwise the title is the conversation name.
            if (manager.isDuplicateOpenChat(conversation)) {
                model.chatTitle = model.user?.remark
            } else {
                model.chatTitle = conversation.name
            }
            // isMuted mirrors the conversation's status flag 16 and nothing else.
            model.isMuted = conversation.hasStatusFlag(16)
            model.conversationType = conversation.type
            return model
        }
    }
}
