/*
 * Handles reward events on the main thread for one NewUserRewardDialog. When a claim result is
 * tagged with this dialog's request and was received, it opens a ReceiveNewUserRewardDialog over
 * the same fragment manager, then posts a refresh event. A task-list result replaces the dialog's
 * list and redraws its task views.
 */
package app.fate.dialog.reward

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.NewUserRewardEvent
import com.obvovik.lanling.event.user.ReceiveNewUserReward
import com.obvovik.lanling.event.user.RefreshNewUserRewardEvent
import com.obvovik.lanling.feature.fate.dialog.NewUserRewardDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewUserRewardEventHandler(private val dialog: NewUserRewardDialog): SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveNewUserReward) {
        // Results of claims made by other requests are ignored.
        if (event.isNotFromThisRequestTag(dialog.requestTag)) return
        if (event.hadReceive) {
            ReceiveNewUserRewardDialog().apply {
                receiverNewUserReward = event
                show(
                    this@NewUserRewardEventHandler.dialog.parentFragmentManager,
                    "NewUserReceiveRewardDialog"
                )
            }
        }
        // Posted even when hadReceive is false, so every claim result for this dialog triggers a
        // refresh.
        RefreshNewUserRewardEvent().post()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewUserRewardEvent) {
        // A failed load leaves the current task list and views unchanged.
        if (event.isFailed) return
        dialog.taskList = event.taskList
        dialog.updateTaskViews()
    }

}
