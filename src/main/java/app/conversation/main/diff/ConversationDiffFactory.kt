/*
 * Gives the list adapter a diff callback for conversation items. Two items count as the same when
 * they are equal or share a view type; their contents count as the same only when isSameItem
 * agrees.
 */
package app.conversation.main.diff

import app.list.diff.DiffCallback
import app.list.diff.DiffListAdapter
import app.chat.conversation.item.ConversationItem

class ConversationDiffFactory<T> : DiffListAdapter<ConversationItem>() {

  override fun createDiffCallback(
      oldData: List<ConversationItem>,
      newData: List<ConversationItem>): DiffCallback<ConversationItem> {
    return ConversationDiffCallback(oldData, newData)
  }

  class ConversationDiffCallback(oldList: List<ConversationItem>,
      newList: List<ConversationItem>) : DiffCallback<ConversationItem>(oldList, newList) {

    override fun areItemsTheSame(oldItem: ConversationItem?, newItem: ConversationItem?): Boolean {
      // 类型不同，返回 false，否则只返回 true，不需要去判断内容，内容不同会走到 areContentsTheSame() 做处理
      return oldItem != null && (oldItem == newItem || oldItem.viewType == newItem?.viewType)
    }

    override fun areContentsTheSame(oldItem: ConversationItem?,
        newItem: ConversationItem?): Boolean {
      // A null old item always gives false here.
      return oldItem?.isSameItem(newItem!!) == true
    }
  }
}
