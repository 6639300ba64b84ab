/*
 * Carries one ConversationEntity for listeners to read when this event fires.
 */
package com.obvovik.lanling.event.conversation

import app.db.entity.ConversationEntity
import com.obvovik.base.event.BaseEvent

class CurrentChatStatusUpdateEvent(val conversation: ConversationEntity) : BaseEvent()
