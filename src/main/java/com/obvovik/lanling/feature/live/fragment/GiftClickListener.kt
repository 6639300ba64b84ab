/*
 * A click handler that opens the live-room gift sheet, but only for a male user who is currently
 * in a seat; any other click does nothing.
 */
package com.obvovik.lanling.feature.live.fragment

import android.view.View
import app.ui.common.UserData
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog

class GiftClickListener(private val owner: LiveRoomPlayerFragment) : (View) -> Unit {
    override fun invoke(src: View) {
        // inSeat is nullable, and null counts as not seated.
        val enableGiftBtn = if (UserData.getInstance().user.isMale) owner.inSeat == true else false
        if (enableGiftBtn) {
            // A null room type is treated as ROOM_TYPE_STUDIO and gets live_room. The last
            // argument is always true here, because both of its conditions already hold inside
            // this branch.
            ChatroomGiftBottomSheetDialog.showLiveRoomGift(
                owner.childFragmentManager,
                owner.liveId.toString(),
                owner.viewBinding.seatViewAudienceRight.user,
                if (owner.type ?: "ROOM_TYPE_STUDIO" == "ROOM_TYPE_STUDIO") {
                    "live_room"
                } else {
                    "dating_live_room"
                },
                if (owner.inSeat == true) UserData.getInstance().user.isMale else false
            )
        }
    }
}
