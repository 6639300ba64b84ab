package app.room.dialog

import com.obvovik.lanling.feature.room.fragment.LantaRenStandardFragment
import com.obvovik.lanling.feature.room.model.Room
import app.ui.click.ClickCallback

class FlagResetCallback constructor(flagOwner: LantaRenStandardFragment.FlagOwner, private val room: Room) :
    ClickCallback() {
    private val owner: LantaRenStandardFragment.FlagOwner = flagOwner

    /**
     * Clears roomFlagged on the owning fragment whenever ClickCallback resets its flag.
     */
    override fun resetFlag() {
        owner.fragment.roomFlagged = false
    }


}
