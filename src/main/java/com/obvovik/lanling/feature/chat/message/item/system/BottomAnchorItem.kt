package com.obvovik.lanling.feature.chat.message.item.system

import app.buffer.AppMessage
import app.chat.message.item.BaseChatItem

/**
 * A system row that anchors a chat list at its bottom: a list update whose first item is one of
 * these scrolls to the bottom even while the user is reading older messages.
 */
abstract class BottomAnchorItem(message: AppMessage) : BaseChatItem(message)
