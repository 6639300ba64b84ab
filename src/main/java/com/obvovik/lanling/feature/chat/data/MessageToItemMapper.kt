package com.obvovik.lanling.feature.chat.data

import app.buffer.AppMessage
import com.obvovik.lanling.feature.chat.model.message.ChatMessageBaseItem
import app.chat.message.item.ChatItemFactory

class MessageToItemMapper(
    private val receiver: ChatItemFactory
) : (AppMessage) -> ChatMessageBaseItem {

    override fun invoke(it: AppMessage): ChatMessageBaseItem {
        return receiver.create(it)
    }
}
