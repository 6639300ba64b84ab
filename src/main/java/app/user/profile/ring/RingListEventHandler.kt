/*
 * Feeds RingHistoryDialog from event-bus replies on the main thread, handling only events that
 * carry the dialog's requestTag.
 */
package app.user.profile.ring

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.UserChangeRingEvent
import com.obvovik.lanling.event.user.UserHistoryRingList
import app.core.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RingListEventHandler(private val dialog: RingHistoryDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserHistoryRingList) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // The reply's list replaces the adapter's items outright, then the whole list is redrawn.
        dialog.ringListAdapter.setItems(event.list)
        dialog.ringListAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserChangeRingEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // A ring change shows the event's toast text before the dialog closes.
        ToastHelper.getInstance().showToast(event.toast, true)
        dialog.notifyDismiss()
    }
}
