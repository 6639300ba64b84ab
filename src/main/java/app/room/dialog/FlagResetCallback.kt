package app.room.dialog

import app.list.diff.DiffListAdapter
import com.obvovik.lanling.feature.room.fragment.LantaRenStandardFragment
import com.obvovik.lanling.feature.room.model.Room

class FlagResetCallback constructor(fragment: LantaRenStandardFragment, private val room: Room) :
    DiffListAdapter.OnUpdatedListener {
    private val owner: LantaRenStandardFragment = fragment

    /**
     * Clears seatUpdating on the owning fragment once the seat adapter has applied the room's
     * seat list.
     */
    override fun onUpdated() {
        owner.seatUpdating = false
    }


}
