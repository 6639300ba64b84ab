/*
 * Dismisses the invitation dialog on the main thread when a VideoCallInvitedResultEvent is posted,
 * allowing state loss.
 */
package app.videocall.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.videocall.VideoCallInvitedResultEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvitedResultHandler(private val dialog: VideoCallInvitedDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallInvitedResultEvent) {
        dialog.dismissAllowingStateLoss()
    }
}
