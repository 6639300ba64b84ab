/*
 * Updates the invite list fragment from event bus results on the main thread. An invite result
 * marks the invited row and shows the returned message. A list result either fills or extends the
 * adapter, then ends the refresh or load state.
 */
package app.live.listener

import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.live.LiveInviteUserLiveAttach
import com.obvovik.lanling.event.live.LiveRoomInviteListEvent
import com.obvovik.lanling.feature.live.fragment.LiveInviteSubListFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteSubListEventHandler(
    private val fragment: LiveInviteSubListFragment,
) : SimpleEventHandler() {

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveInviteUserLiveAttach) {
        // Events carry the tag of the request that produced them, so results meant for another
        // fragment are dropped.
        if (!event.isFromThisRequestTag(fragment.requestTag)) {
            return
        }
        if (event.result) {
            // The row at the event's position is switched to "enable" in place, and only that item
            // is redrawn.
            fragment.adapter.data[event.position].inviteStatus = "enable"
            fragment.adapter.notifyItemChanged(event.position)
        }
        // The message toast shows for both success and failure.
        ToastHelper.getInstance().showToast(event.msg, true)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveRoomInviteListEvent) {
        if (!event.isFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // The first page replaces the adapter's list; every later page is appended to it.
        if (fragment.refreshUtil.isFirstPage()) {
            fragment.adapter.setList(event.userList)
        } else {
            fragment.adapter.addData(event.userList)
        }

        // While more pages remain, the load finishes with true; on the last page only
        // finishRefresh is called.
        if (event.hasNext) {
            fragment.refreshUtil.finishLoad(true)
        } else {
            fragment.refreshUtil.finishRefresh()
        }
    }
}
