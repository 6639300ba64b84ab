/*
 * Compares old and new chat item lists for a diff: items match when their view types are equal,
 * and contents match when the messages are equal or share the same non-empty local id.
 */
package chat.audio

import android.text.TextUtils
import app.chat.message.item.BaseChatItem
import app.list.diff.DiffCallback

internal class ChatItemDiffCallback(oldList: List<BaseChatItem>, newList: List<BaseChatItem>) : DiffCallback<BaseChatItem>(oldList, newList) {
  override fun areContentsTheSame(oldItem: BaseChatItem, newItem: BaseChatItem): Boolean {
    val message1 = oldItem.message
    val message2 = newItem.message
    return message1 == message2 || !TextUtils.isEmpty(message1.localId) && TextUtils.equals(
        message1.localId, message2.localId)
  }

  override fun areItemsTheSame(oldItem: BaseChatItem, newItem: BaseChatItem): Boolean {
    return oldItem.viewType == newItem.viewType
  }
}
