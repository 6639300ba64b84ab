/*
 * Carries the checked sticker and, in its constructor, sends a send_gif event with the sticker's
 * thumbnail URL and keyword. That event is typed hello when the keyword is empty and message
 * otherwise.
 */
package com.obvovik.lanling.event.chat

import app.util.addParam
import app.util.createEvent
import app.util.send
import com.obvovik.base.event.BaseEventWithTag
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem

class ChatSearchStickerCheckedEvent(requestTag: Any, val stickerItem: ChatSearchStickerItem): BaseEventWithTag(requestTag) {
    init {
        createEvent("send_gif").apply {
            addParam("url", stickerItem.thumbUrl)
            addParam("type", if (stickerItem.keyword.isEmpty()) "hello" else "message")
            addParam("keyword", stickerItem.keyword)
        }.send()
    }
}
