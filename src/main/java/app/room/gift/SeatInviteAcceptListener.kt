/*
 * Dialog button listener: the primary button asks the auction view model to set an auction seat in
 * the current room, and the secondary button does nothing.
 */
package app.room.gift

import com.obvovik.lanling.feature.room.controller.RoomViewController
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class SeatInviteAcceptListener(private val controller: RoomViewController) : LanLingNormalDialog.SimpleActionListener() {

    override fun onPrimaryClick() {
        controller.auctionRoomInfoViewModel.setAuctionSeat(controller.roomId, "BOOTH_ABILITIES_AUCTION")
    }

    override fun onSecondaryClick() {
    }
}
