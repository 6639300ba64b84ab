/*
 * Maps a stored conversation entity to a list item by its type string. FAMILY gives a FamilyItem
 * and raises the shared flag, SINGLE gives a SingleChatItem, and any other type maps to null.
 */
package app.conversation.main.task

import app.chat.conversation.item.ConversationItem
import app.chat.conversation.item.FamilyItem
import app.chat.conversation.item.SingleChatItem
import app.db.entity.ConversationEntity
import kotlin.jvm.internal.Ref
import io.reactivex.functions.Function

class EntityToItemMapper<T, R>(val familyFlag: Ref.BooleanRef) : Function<ConversationEntity, ConversationItem?> {
  override fun apply(entity: ConversationEntity): ConversationItem? {
    val conversationItem: ConversationItem?
    when (entity.type) {
      "FAMILY" -> {
        // This only ever sets the flag and never clears it; resetting it is up to the caller.
        familyFlag.element = true
        conversationItem = FamilyItem(entity)
      }

      "SINGLE" -> {
        conversationItem = SingleChatItem(entity)
      }
      else -> {
        conversationItem = null
      }
    }
    return conversationItem
  }
}
