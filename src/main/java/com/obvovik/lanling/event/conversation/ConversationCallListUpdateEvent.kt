/*
 * Carries a list of CallMessageInfo entries to listeners of this event.
 */
package com.obvovik.lanling.event.conversation

import app.chat.conversation.item.CallMessageInfo
import com.obvovik.base.event.BaseEvent

class ConversationCallListUpdateEvent(val list: List<CallMessageInfo>) : BaseEvent()
