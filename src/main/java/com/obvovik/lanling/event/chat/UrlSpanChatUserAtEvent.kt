/*
 * Event carrying a chat id, some text and an optional, possibly null, list of mention ids.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class UrlSpanChatUserAtEvent(val chatId: String, val mentionIds: List<String>?, val text: String) : BaseEvent() {

}
