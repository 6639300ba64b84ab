/*
 * Event carrying a chat id and an optional user, null by default.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class ChatGiftRefundClickEvent(val user: User? = null, val chatId: String) : BaseEvent()
