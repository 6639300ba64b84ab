/*
 * Exposes ChatItemFactory.create as a plain function from AppMessage to chat item, usable wherever
 * such a mapping is expected.
 */
package com.obvovik.lanling.feature.chat.data

import app.buffer.AppMessage
import app.chat.message.item.BaseChatItem as ChatMessageBaseItem
import app.chat.message.item.ChatItemFactory

class SearchMessageIdToItemMapper(
    private val itemFactory: ChatItemFactory
) : (AppMessage) -> ChatMessageBaseItem {

    override fun invoke(message: AppMessage): ChatMessageBaseItem {
        return itemFactory.create(message)
    }
}
