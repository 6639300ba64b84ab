/*
 * Adds nothing to ChatMessage; its subclasses read their fields from the inherited attrs.
 */
package app.chat.message.model

import app.buffer.AppMessage

abstract class AttrsMessage(message: AppMessage) : ChatMessage(message)
