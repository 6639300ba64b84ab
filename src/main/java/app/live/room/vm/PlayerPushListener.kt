/*
 * Relays push-stream status to the player view model, posting only the "add_task_failed" action to
 * taskFailed and ignoring every other status.
 */
package app.live.room.vm

import com.obvovik.lanling.feature.live.vm.LivePlayerViewModel
import com.obvovik.lanling.live.PushStream

class PlayerPushListener(private val viewModel: LivePlayerViewModel) : PushStream.StatusCallback {
    override fun onStatus(action: String) {
        if (action == "add_task_failed") {
            viewModel.taskFailed.postValue(action)
        }
    }
}
