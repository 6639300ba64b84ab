/*
 * Field-free signal event; receivers act on its type alone.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

class JumpToConversationEvent : BaseEvent()
