/*
 * System notification whose only content is the payload's notificationText, reported as view type
 * -100.
 */
package app.chat.message.received

import app.buffer.AppMessage
import app.chat.message.model.ChatMessage

class NotificationMessage(message: AppMessage) : ChatMessage(message) {

    val notificationText: String = message.payload.notificationText

    override fun getMessageType(): Int = -100

}
