/*
 * Tears down the live room when a close signal arrives. It shows a toast, asks the server to close
 * the room when a live id is set, leaves the media channel and the IM room if they are joined, and
 * then finishes the activity.
 */
package app.live.gift.animation

import app.core.ToastHelper
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

internal class CloseRoomObserver<T>(private val activity: LiveRoomActivity) : androidx.lifecycle.Observer<T> {
    override fun onChanged(result: T) {
        val desc = result as String
        ToastHelper.getInstance()
            .showToast("", true)
        // A live id of -1 means no room id is set, so no close request is sent.
        if (activity.liveId != -1) {
            activity.viewModel.closeLiveRoom(activity.liveId)
        }
        if (activity.viewModel.isInChannel.value == true) {
            activity.viewModel.leaveChannel()
        }
        if (!activity.imViewModel.currentImRoomId.value.isNullOrBlank()) {
            activity.imViewModel.leaveRoom(activity.imViewModel.currentImRoomId.value!!)
        }
        activity.finish()
    }
}
