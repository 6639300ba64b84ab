/*
 * Event carrying the chat id, name, content and intimacy value for a notification.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class ShowMessageNotificationEvent(val chatId: String, val name: String, val content: String, val intimacy: Double) : BaseEvent()
