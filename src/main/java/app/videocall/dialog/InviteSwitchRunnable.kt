/*
 * Moves the single selection highlight in the invited-user list to one index. For a selected
 * female user with the timer enabled, it schedules an automatic accept one second later on the
 * main thread. The delayed step checks again that the dialog is still attached. It then reports
 * the connect result for the channel, starts the call and dismisses the dialog. isActive is set
 * before scheduling, and MaxDurationPredicate reads it to stop letting ticks through.
 */
package app.videocall.dialog

import app.font.ApiUrls
import app.videocall.dialog.InvitedDialogFragment.InvitedUser
import app.threading.MainThread
import app.util.ViewUtils
import app.videocall.request.VideoCallManager
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.videocall.VideoCallInvitedResultEvent
import com.obvovik.lib_av.datamodel.CallParams
import kotlin.jvm.internal.Ref

internal class InviteSwitchRunnable(
    private val callController: InvitedDialogFragment,
    private val selectedIndex: Ref.IntRef,
    private val startTimerEnabled: Boolean,
) : Runnable {
    override fun run() {
        // Position counter that matches each data item to the adapter row index passed to
        // notifyItemChanged.
        var i = 0
        for (obj in callController.userAdapter!!.data) {
            val invitedUser = obj as InvitedUser
            // Only rows that were selected are cleared and redrawn, which avoids refreshing
            // unchanged rows.
            if (invitedUser.selected) {
                invitedUser.selected = false
                callController.userAdapter!!.notifyItemChanged(i)
            }
            i++
        }
        // selectedIndex is read when the runnable runs, not when it is built, and it must be a
        // valid index into the adapter data.
        val invitedUser = callController.userAdapter!!.data[
            selectedIndex.element
        ] as InvitedUser
        invitedUser.selected = true
        callController.userAdapter!!.notifyItemChanged(selectedIndex.element)
        // With the timer off, or for a user who is not female, only the highlight moves and
        // nothing is scheduled.
        if (startTimerEnabled && invitedUser.isFemaleUser) {
            callController.isActive = true
            // If invitedInfo or its videoCall is null, isActive is still set but no accept is
            // posted.
            callController.invitedInfo?.videoCall?.let {
                MainThread.handler.postDelayed(
                    DelayedAcceptRunnable(it, this),
                    1000
                )
            }
        }
    }

    class DelayedAcceptRunnable(
        private val params: CallParams,
        private val inviteSwitch: InviteSwitchRunnable,
    ) : Runnable {

        override fun run() {
            // The fragment is reached through the outer runnable, so this check sees its state
            // after the one-second delay.
            val callController: InvitedDialogFragment = inviteSwitch!!.callController
            // Skips the accept when the dialog was closed or cancelled during the delay.
            if (!callController.isAdded || callController.isRemoving) {
                return
            }
            val uid = callController.invitedInfo?.femaleUser?.uid
            if (uid != null) {
                ViewUtils.logEvent(ViewUtils.buildLogEvent("video_try_accept"))
                val channelId: String = params.channelId
                // The request is tagged with the fragment's lock object and reports a connect
                // result for this call's channel.
                val request =
                    JsonEventRequest(
                        callController.lock,
                        VideoCallInvitedResultEvent::class.java
                    )
                request.requestData.run {
                    setRequestUrl(ApiUrls.VIDEO_CALL_INVITED_RESULT_URL)
                    addQueryData("result", "connect")
                    addQueryData("channelId", channelId)
                }
                request.enqueue()
                // The call starts right after the result request is enqueued and does not wait for
                // its response.
                VideoCallManager.startCall(
                    uid,
                    params,
                    CallRouteCallback()
                )
            }
            // Runs even when no female uid is present, so the dialog closes whether or not a call
            // was started.
            callController.dismissAllowingStateLoss()
        }
    }
}
