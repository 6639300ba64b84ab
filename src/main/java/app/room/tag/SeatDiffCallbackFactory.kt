package app.room.tag

import com.obvovik.lanling.feature.room.model.SeatInfo
import app.list.diff.DiffCallback
import app.ui.diff.DiffCallbackFactory

/**
 * Supplies the seat-list diff, which compares seats through SeatInfo's own identity and content
 * checks.
 */
class SeatDiffCallbackFactory : DiffCallbackFactory<SeatInfo>() {
    override fun create(oldList: MutableList<SeatInfo>, newList: MutableList<SeatInfo>): DiffCallback<SeatInfo> {
        return SeatDiffCallback(oldList, newList)
    }

    class SeatDiffCallback(oldList: MutableList<SeatInfo>, newList: MutableList<SeatInfo>) : DiffCallback<SeatInfo>(oldList, newList) {
        override fun areItemsTheSame(oldItem: SeatInfo?, newItem: SeatInfo?): Boolean {
            // A null old item never matches, so a null entry is always seen as a removal plus an
            // insertion.
            return oldItem?.isSameItem(newItem) ?: false
        }

        override fun areContentsTheSame(oldItem: SeatInfo?, newItem: SeatInfo?): Boolean {
            // A null old item counts as changed content, so its row is always rebound.
            return oldItem?.isSameItemContent(newItem) ?: false
        }
    }
}
