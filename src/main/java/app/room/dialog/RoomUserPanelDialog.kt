/*
 * Turns the generic user panel into a room panel by subscribing it to room action events, all
 * delivered on the main thread. registerEventBus binds two handlers to this dialog: an
 * EventHandler instance and an anonymous SimpleEventHandler. Where an event carries a request tag,
 * it is ignored unless it matches this dialog's requestTag, so actions sent from another panel
 * neither close nor refresh this one. Kicks close the dialog, role and voice changes reload its
 * data, and invites only show a toast. The companion show method packs the arguments and attaches
 * the action factory before showing.
 */
package app.room.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.core.ToastHelper
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.lanling.event.live.LiveUserLiveAttach
import com.obvovik.lanling.event.room.OperateUserVoiceEvent
import com.obvovik.lanling.event.room.action.InviteSetSeatAuctionEvent
import com.obvovik.lanling.event.room.action.InviteSetSeatEvent
import com.obvovik.lanling.event.room.action.KickOutRoomEvent
import com.obvovik.lanling.event.room.action.KickOutSeatAuctionEvent
import com.obvovik.lanling.event.room.action.KickOutSeatEvent
import com.obvovik.lanling.event.room.action.RoomDownSeatActionClickEvent
import com.obvovik.lanling.event.room.action.SetRoleEvent
import com.obvovik.lanling.feature.user.options.AbstractActionFactory
import com.obvovik.lanling.widget.UserPanelDialog
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomUserPanelDialog : UserPanelDialog() {
    override fun registerEventBus() {
        AppEventBus.bindContainerAndHandler(this, EventHandler())
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public fun onEvent(event: OperateUserVoiceEvent) {
                // There is no tag check here, so a voice operation from anywhere reloads this
                // panel.
                requestUserPanelData()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public fun onEvent(event: RoomDownSeatActionClickEvent) {
                // A down-seat click closes the panel whoever sent it.
                dismissDialog()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public fun onEvent(event: KickOutRoomEvent) {
                // This filter drops kick replies to requests that this dialog did not send.
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                dismissDialog()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public fun onEvent(event: KickOutSeatEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                dismissDialog()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public fun onEvent(event: LiveUserLiveAttach) {
                // Any live attach event closes the panel, with no tag check.
                dismissDialog()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public fun onEvent(event: SetRoleEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // A success toast appears first, then the data is reloaded so the new role is
                // displayed.
                ToastHelper.getInstance().showToast("设置成功", true)
                requestUserPanelData()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: InviteSetSeatEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // An invite leaves the dialog open and only confirms with a toast.
                ToastHelper.getInstance().showToast(R.string.family_room_user_bottom_dialog_invite_set_seat_success_toast)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public fun onEvent(event: KickOutSeatAuctionEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                dismissDialog()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: InviteSetSeatAuctionEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // The auction invite shows the same toast string as the ordinary seat invite.
                ToastHelper.getInstance().showToast(R.string.family_room_user_bottom_dialog_invite_set_seat_success_toast)
            }
        })
    }

    companion object {
        fun show(fm: FragmentManager, id: String, user: User, type: String, from: String, actionFactory: AbstractActionFactory?, isFromLiveMale: Boolean?) {
            val args = Bundle().apply {
                putString("id", id)
                putSerializable("user", user)
                putSerializable("type", type)
                putSerializable("from", from)
                // A null isFromLiveMale is stored as false.
                putBoolean("isFromLiveMale", isFromLiveMale == true)
            }

            val dialog = RoomUserPanelDialog().apply {
                // actionFactory is set only as a field, not in arguments, so it does not come back
                // when the fragment is recreated from its arguments.
                this.actionFactory = actionFactory
                arguments = args
            }
            // The dialog is shown under the base class's TAG.
            dialog.show(fm, UserPanelDialog.TAG)
        }
    }
}
