/*
 * When run, tells the owning fragment's seat adapter that the seat at seatIndex changed, passing a
 * fixed payload value along with the change notification.
 */
package app.room.dialog

import com.obvovik.lanling.feature.room.fragment.LantaRenStandardFragment
import com.obvovik.lanling.feature.room.model.SeatInfo

class SeatUpdateRunnable constructor(
    private val seatInfo: SeatInfo?,
    private val seatIndex: Int,
    set: Set<*>?,
    private val owner: LantaRenStandardFragment.SeatListener,
    set1: Set<*>?
) :
    Runnable {

    override fun run() {
        owner.fragment.seatAdapter.notifyItemChanged(
            seatIndex,
            222
        )

    }


}
