/*
 * Event that carries one all-channel message item to subscribers.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem

class AllChannelMessageEmitEvent(val item: AllChannelMessageItem) : BaseEvent()
