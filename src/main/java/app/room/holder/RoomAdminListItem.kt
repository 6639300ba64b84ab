/*
 * Shows one room administrator row with a cancel button and asks for confirmation before revoking
 * that user's admin rights. createView wires one shared listener to the cancel button. showData
 * binds the avatar, name and sex/age from a UserAvatarItem and tags the button with that item. On
 * a tap, the listener reads the tag and opens a dialog on the attached activity. Only the dialog's
 * primary button posts an event carrying the user.
 */
package app.room.holder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.base.app.App
import app.dialog.normal.NormalDialogBuilder
import app.image.AvatarBinder
import app.lantaren.auction.model.UserAvatarItem
import app.util.getViewTag
import app.util.setClickListener
import app.util.setViewTag
import app.track.ClickTracker
import com.obvovik.lanling.event.room.RoomAddCancelClickEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import com.obvovik.lanling.R as LanlingR

class RoomAdminListItem : BaseItemViewHolder<Any>() {
    companion object {
        @JvmField
        val cancelClickListener: View.OnClickListener = CancelClickListener
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val root = layoutInflater.inflate(R.layout.room_admin_list_item, parent, false)
        // The same listener instance is shared by every row; which user is meant comes from the
        // button's tag, set in showData.
        root.findViewById<TextView>(R.id.cancel).setClickListener(cancelClickListener)
        return root
    }

    override fun showData(position: Int, data: Any) {
        // Throws ClassCastException if the row is given anything other than a UserAvatarItem.
        data as UserAvatarItem
        AvatarBinder.bindAvatar(mCurrentView.findViewById<UserAvatarDraweeView>(LanlingR.id.avatar), data.profile)
        mCurrentView.findViewById<UserNameTextView>(LanlingR.id.name).setUser(data.user)
        mCurrentView.findViewById<UserSexAgeTextView>(LanlingR.id.sexAndAge).bindUser(data.user)
        // The tag goes on the cancel button itself, because that is the view the listener receives
        // in onClick.
        mCurrentView.findViewById<TextView>(LanlingR.id.cancel).setViewTag(data)
    }

    object CancelClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            val userAvatarItem = (v.getViewTag() as? UserAvatarItem) ?: return
            // Without an attached activity there is no fragment manager to show the dialog on, so
            // the tap is dropped.
            val activity = App.getInstance().getAttachedActivity() ?: return
            val dialogBuilder = NormalDialogBuilder.create()
            dialogBuilder.setTitle("是否确认取消？")
            dialogBuilder.setContent("是否已想好，确定取消该用户管理员权限？")
            dialogBuilder.gravity = Gravity.CENTER
            dialogBuilder.setPrimaryText("确认取消")
            dialogBuilder.setSecondaryText("我在想想")
            dialogBuilder.setOnButtonClickedListener(CancelDialogListener(userAvatarItem))
            dialogBuilder.show(activity.supportFragmentManager)
        }

        /**
         * Holds the tapped item so the primary action knows which user to revoke; the secondary
         * and close actions leave the admin unchanged.
         */
        private class CancelDialogListener(private val item: UserAvatarItem) : LanLingNormalDialog.ActionListener {
            override fun onPrimaryClick() {
                RoomAddCancelClickEvent(item.user).post()
            }

            override fun onSecondaryClick() {
            }

            override fun onCloseClick() {
            }

        }
    }
}
