/*
 * Base chat item holder: subclasses supply a layout id, and itemData returns mItemData cast
 * unchecked to T.
 */
package app.chat.item

import app.chat.message.item.BaseChatItem
import app.list.BaseItemViewHolder

abstract class ChatItemDataHolder<T : BaseChatItem> : BaseItemViewHolder<T>() {

    abstract fun getLayoutId(): Int

    @Suppress("UNCHECKED_CAST")
    val itemData: T
        get() = mItemData as T
}
