package com.obvovik.lanling.feature.chat.model

import com.obvovik.base.event.BaseEvent

/**
 * An event with no fields of its own; only its type carries meaning.
 */
class ChatIntimacyIconClick : BaseEvent()
