/*
 * Handles the share-room replies for RoomShareDialogFragment on the main thread. The first reply
 * stores the family and chat-room ids and shows only the buttons whose id is present. The second
 * confirms the invite with a toast and closes the sheet.
 */
package app.room.dialog

import android.view.View
import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.ShareRoomEvent
import com.obvovik.lanling.event.room.ShareRoomResultEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareRoomEventHandler(val fragment: RoomShareDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShareRoomEvent) {
        fragment.familyId = event.familId
        fragment.chatRoomId = event.chatRoomId
        // A blank id counts as missing, the same as null.
        if (fragment.chatRoomId.isNullOrBlank()) {
            fragment.viewBinding.chatRoom.visibility = View.GONE
        } else {
            fragment.viewBinding.chatRoom.visibility = View.VISIBLE
        }

        if (fragment.familyId.isNullOrBlank()) {
            fragment.viewBinding.myFamily.visibility = View.GONE
        } else {
            fragment.viewBinding.myFamily.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShareRoomResultEvent) {
        ToastHelper.getInstance().showToast("邀请成功", true)
        fragment.dismiss()
    }
}
