/*
 * Event with no payload, distinguished from other events only by its type.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class SingleChatMessageReceiveEvent: BaseEvent()
