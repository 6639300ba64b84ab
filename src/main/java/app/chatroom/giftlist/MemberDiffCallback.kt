/*
 * Supplies list diffing for member rows: createDiffCallback wraps both lists in a MemberDiffItem,
 * whose identity and content checks defer to the old item's isSameItem and isSameItemContent.
 */
package app.chatroom.giftlist

import app.list.diff.DiffCallback as DiffUtilCallback
import app.list.diff.DiffListAdapter as AbstractDiffCallback
import com.obvovik.lanling.feature.chatroom.model.MemberItem

class MemberDiffCallback<T> : AbstractDiffCallback<MemberItem>() {
    override fun createDiffCallback(oldList: List<MemberItem>, newList: List<MemberItem>): DiffUtilCallback<MemberItem> {
        return MemberDiffItem(oldList, newList)
    }

    class MemberDiffItem(oldList: List<MemberItem>, newList: List<MemberItem>) : DiffUtilCallback<MemberItem>(oldList, newList) {

        override fun areItemsTheSame(oldItem: MemberItem?, newItem: MemberItem?): Boolean {
            // A null old item never matches; a null new item is handed to isSameItem unchanged.
            return oldItem != null && oldItem.isSameItem(newItem)
        }

        override fun areContentsTheSame(oldItem: MemberItem?, newItem: MemberItem?): Boolean {
            return oldItem != null && oldItem.isSameItemContent(newItem)
        }
    }

}
