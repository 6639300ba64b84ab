/*
 * List adapter for seats that compares each old and new seat list through SeatDiffCallback.
 * Identity and content checks are left to SeatInfo's own methods.
 */
package app.room.tag

import com.obvovik.lanling.feature.room.model.SeatInfo
import app.list.diff.DiffCallback
import app.list.diff.DiffListAdapter

class SeatDiffCallbackFactory : DiffListAdapter<SeatInfo>() {
    override fun createDiffCallback(oldList: List<SeatInfo>, newList: List<SeatInfo>): DiffCallback<SeatInfo> {
        return SeatDiffCallback(oldList, newList)
    }

    class SeatDiffCallback(oldList: List<SeatInfo>, newList: List<SeatInfo>) : DiffCallback<SeatInfo>(oldList, newList) {
        override fun areItemsTheSame(oldItem: SeatInfo?, newItem: SeatInfo?): Boolean {
            // A null old item never counts as the same, even when the new item is also null.
            return oldItem?.isSameItem(newItem) ?: false
        }

        override fun areContentsTheSame(oldItem: SeatInfo?, newItem: SeatInfo?): Boolean {
            // The null rule is the same here: a null old item always reports changed content.
            return oldItem?.isSameItemContent(newItem) ?: false
        }
    }
}
