/*
 * Event with no payload; subscribers react to its type alone.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class ChatAllUserAtEvent : BaseEvent()
