package app.live.gift.animation

import com.bellenor.coudui.R
import com.bumptech.glide.Glide
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity
import com.obvovik.lanling.live.LiveManager

/**
 * The IM chat room of the live the anchor is hosting: the room the IM view model joins (and
 * reports as current once joined); empty before the live is open.
 */
var LiveRoomActivity.imRoomId: String
    get() = imViewModel.currentImRoomId.value ?: ""
    set(value) {
        imViewModel.currentImRoomId.value = value
    }

/**
 * Leaves the live without asking: the live is closed when one was opened, the IM chat room is
 * left when one was entered, and the screen finishes (the RTC channel is left in onDestroy).
 */
fun LiveRoomActivity.exitRoom() {
    if (liveId != -1) {
        viewModel.closeLiveRoom(liveId)
    }
    val conversationId = imViewModel.currentImRoomId.value
    if (!conversationId.isNullOrBlank()) {
        imViewModel.leaveImRoom(conversationId)
    }
    finish()
}

/**
 * Puts the room's default background (the bottom layer) back, dropping any room image Glide
 * loaded into it (a privacy room's background).
 */
fun LiveRoomActivity.resetBg() {
    Glide.with(this).clear(viewBinding.ivLiveRoomBg)
    viewBinding.ivLiveRoomBg.setImageResource(R.drawable.icon_live_room_bottom_layer)
}

/**
 * The camera was switched: flips the engine's camera mode between front (1) and back (0), so it
 * follows the camera in use.
 */
fun LiveManager.reverse() {
    mode = if (mode == 1) 0 else 1
}
