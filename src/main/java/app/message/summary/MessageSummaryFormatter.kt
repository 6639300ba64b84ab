package app.message.summary

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.buffer.AppMessage
import app.buffer.MessageBuffer
import app.cache.ConversationManager
import app.chat.message.item.ColoredTextItem
import app.db.entity.ConversationEntity
import app.function.Mapper
import app.media.LinkTextHelper
import app.ui.common.UserCache
import app.ui.common.UserSession
import app.util.ViewUtils
import com.bellenor.coudui.R

/**消息摘要格式化*/
class MessageSummaryFormatter : Mapper<AppMessage, MessageBuffer> {


    /**
     * Builds the one-line conversation preview for a message.
     */
    override fun invoke(msg: AppMessage): MessageBuffer {
        val buffer = MessageBuffer(msg)
        val content = msg.payload
        val lastMessageDesc = content.getAttrs().optString("lastMessageDesc")
        // Default colour is secondary text; the gift and template branches overwrite it
        // afterwards.
        buffer.index = ViewUtils.getColor(R.color.colorSecondaryText)
        // A server-provided lastMessageDesc wins over every type-specific summary and skips the
        // unread prefix.
        if (!lastMessageDesc.isNullOrEmpty()) {
            buffer.setText(lastMessageDesc)
        } else {
            when (content.type) {
                1000 -> {
                    appendTextContent(msg, buffer, content.text)
                }
                1001 -> {
                    appendTextContent(msg, buffer, ViewUtils.getString(R.string.main_message_last_content_image))
                }
                1002 -> {
                    appendTextContent(msg, buffer, ViewUtils.getString(R.string.main_message_last_content_audio))
                }
                1003 -> {
                    // Wording depends on whether the current user sent or received the gift.
                    val text = if (UserSession.instance.isCurrentUser(msg.fromUid)) {
                        R.string.main_message_last_content_gift_send
                    } else {
                        R.string.main_message_last_content_gift_receive
                    }
                    appendTextContent(msg, buffer, ViewUtils.getString(text))
                    // Set after appendTextContent, so the gift colour replaces the default for
                    // this message.
                    buffer.index = ViewUtils.getColor(R.color.main_conversation_gift_receive_text_color)
                }
                1004 -> {
                    appendTextContent(msg, buffer, ViewUtils.getString(R.string.main_message_last_content_call))
                }
                1005 -> {
                    appendTextContent(msg, buffer, ViewUtils.getString(R.string.main_message_last_content_video))
                }
                1006 -> {
                    appendTextContent(msg, buffer, ViewUtils.getString(R.string.main_message_last_content_dice))
                }
                1007 -> {
                    val text = if (UserSession.instance.isCurrentUser(msg.fromUid)) {
                        R.string.main_message_last_content_send_gif_image
                    } else {
                        R.string.main_message_last_content_gif_image
                    }
                    appendTextContent(msg, buffer, ViewUtils.getString(text))
                }
                // Code 10112 sits out of the 1000-series ordering; it is matched on its exact
                // value.
                10112 -> { // 默契问答
                    appendTextContent(msg, buffer, ViewUtils.getString(R.string.main_message_last_content_tacit_question))
                }
                1010 -> { // 红包
                    appendTextContent(msg, buffer, ViewUtils.getString(R.string.main_message_last_content_red_packet))
                }
                // Template messages prefer attrs.lastContent with lastContentColor; otherwise they
                // fall back to the message text with textColor.
                1 -> { // 模版
                    val attrs = content.getAttrs()
                    val lastContent = attrs.optString("lastContent")
                    if (lastContent.isNullOrEmpty()) {
                        val conversation = ConversationManager.instance.getConversation(msg.chatToken.getChatId())
                        // 设置模版颜色
                        val color = attrs.optString("textColor")
                        // Converted to plain String, so any spans from the link helper are dropped
                        // here.
                        buffer.setText(
                            LinkTextHelper.instance.toSpannable(ViewUtils.formatText(content.text), 0).toString()
                        )
                        appendUnreadPrefix(conversation, buffer)
                        // Colour is applied after the prefix, so it covers the whole preview text.
                        buffer.index = ColoredTextItem.parseColorOrDefault(color)
                    } else {
                        val conversation = ConversationManager.instance.getConversation(msg.chatToken.getChatId())
                        val color = attrs.optString("lastContentColor")
                        buffer.setText(
                            LinkTextHelper.instance.toSpannable(lastContent, 0).toString()
                        )
                        appendUnreadPrefix(conversation, buffer)
                        buffer.index = ColoredTextItem.parseColorOrDefault(color)
                    }
                }
                else -> {
                    // Any unlisted type shows the generic system summary.
                    appendTextContent(msg, buffer, ViewUtils.getString(R.string.main_message_last_content_system))
                }
            }
        }
        return buffer
    }

    /**
     * Only one prefix is added, in priority order: mention flag, then red packet, then unread
     * count. Nothing happens when conversation is null.
     */
    fun appendUnreadPrefix(conversation: ConversationEntity?, buffer: MessageBuffer) {
        if (conversation != null) {
            val isSingle = "SINGLE" == conversation.type
            if (conversation.extraFlags > 0) {
                buffer.setText(buildMentionText(ViewUtils.getString(R.string.main_message_last_content_mention_you), buffer.text))
            } else {
                // 红包
                if (conversation.parseExtra().optBoolean("hasRedPacket")) {
                    buffer.setText(buildMentionText(ViewUtils.getString(R.string.main_message_last_content_red_packet_prefix), buffer.text))
                } else {
                    val unreadCount = conversation.unreadCount
                    // Unread-count prefix is shown only for non-SINGLE conversations with at least
                    // one unread message.
                    if (unreadCount > 0 && !isSingle) {
                        buffer.setText(
                            buildMentionText(
                                ViewUtils.getString(R.string.main_message_last_content_unread_message, unreadCount), buffer.text
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 将文本内容添加到消息缓冲区中。
     *
     * @param msg 消息对象
     * @param buffer 消息缓冲区对象
     * @param text 要添加的文本内容
     */
    fun appendTextContent(msg: AppMessage, buffer: MessageBuffer, text: String) {
        val spanned = LinkTextHelper.instance.toSpannable(text, 0)
        val conversation = ConversationManager.instance.getConversation(msg.chatToken.getChatId())
        // A null conversation counts as non-family.
        val familyConversation = conversation?.type == "FAMILY"
        val isCurrentUser = UserSession.instance.isCurrentUser(msg.fromUid)
        // In family chats, messages from others are prefixed with the sender's remark through the
        // placeholder string.
        if (familyConversation && !isCurrentUser) {
            val from = UserCache.INSTANCE.fetchUser(msg.fromUid)
            val newText = ViewUtils.getString(R.string.main_conversation_family_item_last_content_placeholder, from.remark, spanned)
            buffer.setText(newText)
        } else {
            buffer.setText(spanned)
        }
        appendUnreadPrefix(conversation, buffer)
    }

    /**
     * Example: prefix "[@]" and text "hi" give "[@] hi", with only the first 3 characters
     * coloured.
     */
    fun buildMentionText(prefix: String, text: CharSequence): SpannableString {
        val mentionText = SpannableString("$prefix $text")
        mentionText.setSpan(
            ForegroundColorSpan(ViewUtils.getColor(R.color.chat_message_last_content_mention)),
            0, prefix.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return mentionText
    }
}
