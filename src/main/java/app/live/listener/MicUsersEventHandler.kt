/*
 * Applies event bus results to the mic users dialog on the main thread. Each handler first drops
 * events whose request tag is not the dialog's lock, so only replies to this dialog's requests are
 * applied. An agree result removes the applicant's row, and a queue action result reloads the
 * queue and toggles the apply button. A queue list result replaces the rows and sets the button
 * from role and live status; failures are shown in a toast.
 */
package app.live.listener

import android.view.View
import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.live.LiveActionMicQueue
import com.obvovik.lanling.event.live.LiveAnchorAgreeUserAttach
import com.obvovik.lanling.event.live.LiveRoomMicQueueEvent
import com.obvovik.lanling.feature.live.fragment.LiveMicUsersDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MicUsersEventHandler(
    private val dialog: LiveMicUsersDialog,
) : SimpleEventHandler() {

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveAnchorAgreeUserAttach) {
        if (!event.isFromThisRequestTag(dialog.lock)) {
            return
        }
        if (event.result) {
            // The position given when the request was made may have shifted since, so the agreed
            // user's row is found by uid.
            val row = dialog.adapter.data.indexOfFirst { it.uid == event.userId }
            // A uid no longer in the list gives -1, and then nothing is removed.
            if (row != -1) {
                dialog.adapter.data.removeAt(row)
                dialog.adapter.notifyItemRemoved(row)
            }
        } else {
            ToastHelper.getInstance().showToast(event.msg, true)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveActionMicQueue) {
        if (!event.isFromThisRequestTag(dialog.lock)) {
            return
        }
        if (event.result) {
            dialog.loadMicQueue()
            // The selected state is read before the update so the button flips: selected becomes
            // unselected and unselected becomes selected.
            val oldSelected = dialog.viewBinding.btnApply.isSelected
            dialog.updateApplyButton(true, !oldSelected)
        } else {
            ToastHelper.getInstance().showToast(event.msg, true)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveRoomMicQueueEvent) {
        if (!event.isFromThisRequestTag(dialog.lock)) {
            return
        }
        dialog.adapter.setList(event.queueList)
        // The anchor always gets updateApplyButton(false, false). Other viewers are set by status,
        // and any status other than the three below leaves the button unchanged.
        if (dialog.isAnchor) {
            dialog.updateApplyButton(false, false)
        } else {
            when (event.liveStatus) {
                "ordinary" -> {
                    dialog.updateApplyButton(true, false)
                }
                "liveAttach" -> {
                    dialog.viewBinding.btnApply.visibility = View.GONE
                    dialog.updateApplyButton(false, false)
                }
                "waitQueue" -> {
                    dialog.updateApplyButton(true, true)
                }
            }
        }
    }
}
