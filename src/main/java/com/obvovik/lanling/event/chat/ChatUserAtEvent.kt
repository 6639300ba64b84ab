/*
 * Event carrying a user and a flag for whether it came from a message.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class ChatUserAtEvent(val user: User, val isFromMessage: Boolean) : BaseEvent()
