package app.live.gift.animation

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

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
