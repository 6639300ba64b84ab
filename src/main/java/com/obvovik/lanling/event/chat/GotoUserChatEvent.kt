/*
 * Event with no payload; subscribers act on its type alone.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class GotoUserChatEvent : BaseEvent()
