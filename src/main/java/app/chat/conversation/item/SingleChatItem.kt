/*
 * Wraps a stored conversation as a chat row holding the partner's cached user, a preview from the
 * last message or a saved draft, intimacy and symbol data from the entity's extra JSON, and an
 * online flag. Properties initialize in declaration order, so user is set before the init block
 * reads it to look up online state. Chats with a positive topWeight score 2 on the first sort key
 * and are then ordered by that weight, others by last update time.
 */
package app.chat.conversation.item

import android.text.TextUtils
import app.buffer.MessageBuffer
import app.cache.ConversationManager
import app.cache.MessageProcessor
import app.db.entity.ConversationEntity
import app.image.DraweeImageRequest
import app.image.UserAvatarRequest
import app.ui.common.UserCache
import app.ui.common.UserData
import app.util.KvStore
import app.util.ViewUtils
import com.tencent.mmkv.MMKV
import com.obvovik.base.model.User
import com.obvovik.base.model.UserOnlineWarp
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import io.reactivex.functions.Function
import `in`.srain.cube.request.JsonData
import profile.card.IconCountDownInfo

class SingleChatItem(val entity: ConversationEntity) : ConversationItem() {

    companion object {
        /**
         * Stateless mapper shared through its single instance, turning each symbolList entry into
         * an IconCountDownInfo.
         */
        class SymbolItemMapper private constructor() : Function<JsonData, IconCountDownInfo> {
            companion object {
                val instance = SymbolItemMapper()
            }

            override fun apply(jsonData: JsonData): IconCountDownInfo {
                return IconCountDownInfo(jsonData)
            }
        }
    }

    val isSingle = "SINGLE" == entity.type
    /**
     * Only conversations of type "SINGLE" resolve a cached user; any other gets User.NOBODY and an
     * avatar built from the entity icon instead.
     */
    val user = if (isSingle) UserCache.INSTANCE.getUser(entity.toUid) else User.NOBODY

    // A saved draft for this chat replaces the preview of the last message
    val lastContent: MessageBuffer = run {
        // Same draft lookup as family rows: no last message gives an empty preview without
        // checking for a draft.
        val message = MessageProcessor.loadMessage(entity.lastMessageId)
        if (message == null) {
            return@run MessageBuffer(null)
        }
        if (!TextUtils.isEmpty(entity.toUid)) {
            val draftKey = "chat_draft_" + UserData.getInstance().userId + "_" + entity.toUid
            val draft = if (KvStore.MmkvFactory.getDefaultKv().contains(draftKey)) MMKV.defaultMMKV().decodeString(draftKey, "") else ""
            if (!TextUtils.isEmpty(draft)) {
                return@run MessageBuffer(message).apply { text = "[草稿] " + draft }
            }
        }
        ConversationManager.getLastContentWrapper(message)
    }

    val hasUnread: Boolean = entity.topWeight > 0

    val singleChatInfo = entity.parseExtra().optJson("singleChatInfo")
    val intimacy = Intimacy(singleChatInfo.optJson("intimacy"))
    val symbols = ViewUtils.mapList(entity.parseExtra().optJson("symbolList").toList(), SymbolItemMapper.instance)

    val isNimOnline: Boolean

    val avatarParam: DraweeImageRequest = if (isSingle)
        UserAvatarRequest.Builder().setUserCircle(user, 56).build()
    else {
        DraweeImageRequest.Builder().setSource(entity.icon).setWidth(56).setCircle(true).build()
    }

    init {
        val warp = UserCache.INSTANCE.onlineUsers[user.uid]
        // A user missing from onlineUsers counts as offline.
        isNimOnline = warp != null && warp.isOnline(UserOnlineWarp.VendorNameEnum.NIM)
    }

    override fun getViewType(): Int {
        return 1
    }

    override fun getSortValue(sortBy: Int): Long {
        return when (sortBy) {
            // Example: with topWeight 5 the key is 5; with topWeight 0 it is lastUpdateTime,
            // compared only among items that tied on key 1.
            2 -> if (hasUnread) entity.topWeight else entity.lastUpdateTime
            else -> super.getSortValue(sortBy)
        }
    }

    override val priority: Int
        get() = entity.unreadCount

    override fun isSameItem(other: ConversationItem): Boolean {
        if (other is SingleChatItem) {
            // Unlike family rows, only the preview text is compared, not its source message.
            return this.user.uid == other.user.uid && this.entity.unreadCount == other.priority &&
                    this.isNimOnline == other.isNimOnline && this.lastContent.text == other.lastContent.text
        }
        return false
    }

    override fun toString(): String {
        return entity.toString()
    }
}
