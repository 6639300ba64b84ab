/*
 * Chat-token-tagged event carrying updated chat items and load details. @JvmOverloads lets Java
 * callers omit messageId, which defaults to empty.
 */
package com.obvovik.lanling.event.chat

import app.chat.message.item.BaseChatItem
import app.im.log.ChatToken
import com.obvovik.base.event.BaseEventWithTag

class MessageListUpdateEvent @JvmOverloads constructor(chatToken: ChatToken, val list: List<BaseChatItem>, val newLoad: Boolean, val isFromSearch: Boolean, val messageIndex: Int, val messageId: String = "") : BaseEventWithTag(chatToken)
