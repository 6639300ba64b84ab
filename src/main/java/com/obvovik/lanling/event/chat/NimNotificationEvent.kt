/*
 * Event tagged with a chat token, carrying one AppMessage.
 */
package com.obvovik.lanling.event.chat

import app.im.log.ChatToken
import app.buffer.AppMessage
import com.obvovik.base.event.BaseEventWithTag

class NimNotificationEvent(chatToken: ChatToken, val message: AppMessage) : BaseEventWithTag(chatToken)
