/*
 * Runnable that, when run, asks the fragment's seat adapter to rebind the single seat at
 * seatPosition, and it carries the SeatInfo it was built with.
 */
package app.lantaren.auction.task

import com.obvovik.lanling.feature.room.fragment.auction.LantaRenAuctionFragment
import com.obvovik.lanling.feature.room.model.SeatInfo

class SeatUpdateTask(
    val seatInfo: SeatInfo,
    val seatPosition: Int,
    seatSet: Set<*>,
    val auctionFragment: LantaRenAuctionFragment.SeatUpdateCallback,
    otherSet: Set<*>
) : Runnable {


    /**
     * A change notice with a payload lets the adapter do a partial bind of that one item instead
     * of a full rebind.
     */
    override fun run() {
        // refresh the seat at this position, passing 222 as the payload
        auctionFragment.fragment.seatAdapter.notifyItemChanged(this.seatPosition, 222)
    }
}
