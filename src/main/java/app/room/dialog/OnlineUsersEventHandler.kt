/*
 * Fills the online users dialog when a RoomDownSetUsersEvent passes the request-tag check. The
 * title shows the list size, and the adapter's items are replaced and fully redrawn.
 */
package app.room.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.RoomDownSetUsersEvent
import com.obvovik.lanling.feature.room.fragment.RoomOnlineUsersDialog
import com.bellenor.coudui.R
import app.util.ViewUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OnlineUsersEventHandler(val dialog: RoomOnlineUsersDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomDownSetUsersEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        val binding = dialog.viewBinding
        // An empty list still updates the title, with a count of 0.
        binding.title.text = ViewUtils.getString(R.string.room_online_users_dialog_title, event.list.size)
        dialog.adapter.setItems(event.list)
        dialog.adapter.notifyDataSetChanged()
    }
}
