/*
 * Wraps a stored family conversation as a list row. Family id and role are parsed from the
 * entity's extra JSON, and the preview comes from the last message or a saved draft. The avatar is
 * a 56-wide circular image from the entity icon. Its priority is the unread count, which
 * isSameItem compares against the other item's priority.
 */
package app.chat.conversation.item

import android.text.TextUtils
import app.buffer.MessageBuffer
import app.cache.ConversationManager
import app.cache.MessageProcessor
import app.db.entity.ConversationEntity
import app.image.DraweeImageRequest
import app.ui.common.UserData
import app.util.KvStore
import com.tencent.mmkv.MMKV

class FamilyItem(val entity: ConversationEntity) : ConversationItem() {

    val familyId = entity.parseExtra().optString("familyId")

    // A saved draft for this chat replaces the preview of the last message
    val lastContent: MessageBuffer = run {
        // With no stored last message the preview is empty and no draft is looked up, so a draft
        // alone never shows.
        val message = MessageProcessor.loadMessage(entity.lastMessageId)
        if (message == null) {
            return@run MessageBuffer(null)
        }
        if (!TextUtils.isEmpty(entity.toUid)) {
            // The draft key joins the current user's id with the chat partner's uid. The draft
            // text gets a fixed prefix, and an empty draft falls back to the normal preview.
            val draftKey = "chat_draft_" + UserData.getInstance().userId + "_" + entity.toUid
            val draft = if (KvStore.MmkvFactory.getDefaultKv().contains(draftKey)) MMKV.defaultMMKV().decodeString(draftKey, "") else ""
            if (!TextUtils.isEmpty(draft)) {
                return@run MessageBuffer(message).apply { text = "[草稿] " + draft }
            }
        }
        ConversationManager.getLastContentWrapper(message)
    }

    val avatarParam: DraweeImageRequest = DraweeImageRequest.Builder().setSource(entity.icon).setWidth(56).setCircle(true).build()

    val role: String = entity.parseExtra().optString("role")

    override fun getViewType(): Int {
        return 2
    }

    override val priority: Int
        get() = entity.unreadCount

    override fun isSameItem(other: ConversationItem): Boolean {
        if (other is FamilyItem) {
            // The preview is compared by its source and its text, so a draft that changes
            // only the text also counts as a change here.
            return this.familyId == other.familyId && this.entity.unreadCount == other.priority &&
                    this.role == other.role && this.lastContent.source == other.lastContent.source &&
                    this.lastContent.text == other.lastContent.text
        }
        return false
    }

    override fun toString(): String {
        return entity.toString()
    }
}
