/*
 * Receives alert actions for MessagePayload; accept casts each payload to AlertAction and discards
 * it.
 */
package chat.audio

import app.buffer.MessagePayload
import lib.base.core.callback.ResultConsumer

object ActionValidator : ResultConsumer<MessagePayload.AlertAction> {
  override fun accept(obj1: MessagePayload.AlertAction) {
    val action = obj1 as MessagePayload.AlertAction
  }
}
