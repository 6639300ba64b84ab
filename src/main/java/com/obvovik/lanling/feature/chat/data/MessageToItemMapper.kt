/*
 * Wraps a ChatItemFactory as a function, so each AppMessage passed in becomes the chat item the
 * factory creates.
 */
package com.obvovik.lanling.feature.chat.data

import app.buffer.AppMessage
import app.chat.message.item.BaseChatItem as ChatMessageBaseItem
import app.chat.message.item.ChatItemFactory

class MessageToItemMapper(
    private val receiver: ChatItemFactory
) : (AppMessage) -> ChatMessageBaseItem {

    override fun invoke(it: AppMessage): ChatMessageBaseItem {
        return receiver.create(it)
    }
}
