/*
 * BaseTask subclass whose reset hook clears the seatsUpdating flag on the fragment reached through
 * the RoomUpdateCallback; it also keeps the room it was built with.
 */
package app.lantaren.auction.task

import com.obvovik.lanling.feature.room.fragment.auction.LantaRenAuctionFragment
import com.obvovik.lanling.feature.room.model.Room
import app.ui.click.task.BaseTask

class AuctionResetTask(val auctionFragment: LantaRenAuctionFragment.RoomUpdateCallback, val room: Room) : BaseTask() {
    override fun reset() {
        auctionFragment.fragment.seatsUpdating = false
    }
}
