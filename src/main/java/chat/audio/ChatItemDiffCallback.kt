package chat.audio

import android.text.TextUtils
import app.chat.message.item.BaseChatItem
import app.list.diff.DiffCallback

internal class ChatItemDiffCallback(oldList: List<BaseChatItem>, newList: List<BaseChatItem>) : DiffCallback<BaseChatItem>(oldList, newList) {
  /**
   * Items match when their messages are equal or share a non-empty localId. An empty localId never
   * matches on id alone.
   */
  override fun areContentsTheSame(obj1: BaseChatItem, obj2: BaseChatItem): Boolean {
    val item = obj1 as BaseChatItem
    val item2 = obj2 as BaseChatItem
    val message1 = item.message
    val message2 = item2.message
    return message1 == message2 || !TextUtils.isEmpty(message1.localId) && TextUtils.equals(
        message1.localId, message2.localId)
  }

  /**
   * Only viewType is compared, so any two items of the same type count as the same item.
   */
  override fun areItemsTheSame(obj1: BaseChatItem, obj2: BaseChatItem): Boolean {
    val item = obj1 as BaseChatItem
    val item2 = obj2 as BaseChatItem
    return item.viewType == item2.viewType
  }
}
