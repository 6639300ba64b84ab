package app.live.room.vm

import com.obvovik.lanling.feature.live.vm.LiveRoomViewModel
import com.obvovik.lanling.live.PushStream

/**
 * Relays every push-stream status to the room view model's pushAction, and also posts
 * "add_task_failed" to taskFailed.
 */
class RoomPushListener(private val viewModel: LiveRoomViewModel) : PushStream.StatusCallback {
    override fun onStatus(action: String) {
        viewModel.pushAction.postValue(action)
        if (action == "add_task_failed") {
            viewModel.taskFailed.postValue(action)
        }
    }
}
